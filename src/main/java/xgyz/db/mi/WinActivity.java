/*
 * Shows one centred message in large white text on a solid background, with no buttons, so Back is
 * the only way out.
 */
package xgyz.db.mi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Win screen opened by the game's complete message. Back returns to the game.
 */
public class WinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("恭喜过关!");
        // The size is in scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(32);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xFF2E7D32);
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
    }
}
