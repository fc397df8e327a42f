/*
 * Builds the main menu and wires three buttons, each of which starts FragmentContainer with the
 * string extra "fragment" set to "start", "favlove" or "mywork".
 */
package com.seldavex.drawcuteprincesses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldavex.drawcuteprincesses.R;

/**
 * Main menu: each button opens FragmentContainer on its fragment.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CheckForAds();
        openOnClick(R.id.btn_start, "start");
        openOnClick(R.id.btn_favlove, "favlove");
        openOnClick(R.id.btn_mywork, "mywork");
    }

    /**
     * Each call gives the button its own listener, which captures fragmentName. Whatever reads the
     * "fragment" extra in FragmentContainer must use the same key and names.
     */
    private void openOnClick(int buttonId, final String fragmentName) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FragmentContainer.class);
                intent.putExtra("fragment", fragmentName);
                startActivity(intent);
            }
        });
    }
}
