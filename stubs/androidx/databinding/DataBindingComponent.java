// Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates for an app; it holds getters for instance binding adapters, and this app binds only through
// static adapters, so it has none.
package androidx.databinding;

public interface DataBindingComponent {
}
