/*
 * Finishes itself each time it resumes, so it never stays on screen.
 */
package jp.co.beldavia.android.valrovex_tv.cast;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedExecActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
