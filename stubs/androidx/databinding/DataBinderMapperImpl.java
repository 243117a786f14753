// Stand-in for androidx.databinding.DataBinderMapperImpl, the class the data-binding compiler generates in
// the app: the merged mapper DataBindingUtil uses, starting from the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.co.beldavia.android.valrovex_tv.DataBinderMapperImpl());
    }
}
