/*
 * Builds a small overlay of a button and a hidden menu, creating the views on the first show, and
 * adds it to the activity's own window manager as an application-level window. The views survive
 * dismiss, so a later show reuses them, only updating the label and re-adding the overlay. Menu
 * item taps go straight to the listener and don't hide the menu themselves. The onExpand and
 * onClose callbacks fire only from a button tap, never from dismiss.
 */
package xgyz.db.mi.floatbutton;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Float button over the activity's window at (x, y). A tap opens or closes a menu of two items
 * beside it.
 */
public class FloatWindow {

    /**
     * The first menu item (logout) calls onBackItemClick and the second (privacy) calls
     * onCloseItemClick. The last two callbacks follow each toggle of the menu.
     */
    public interface IOnItemClicked {
        void onBackItemClick();

        void onCloseItemClick();

        void onExpand();

        void onClose();
    }

    private static final int COLOR_CLOSED = 0xFF1565C0;
    private static final int COLOR_OPEN = 0xFFEF6C00;
    private static final int COLOR_ITEM = 0xFF424242;

    private final Context context;
    private final int x, y;
    private final IOnItemClicked listener;
    private final WindowManager windowManager;
    private LinearLayout root;
    private TextView button;
    private LinearLayout menu;

    public FloatWindow(Context context, int x, int y, IOnItemClicked listener) {
        this.context = context;
        this.x = x;
        this.y = y;
        this.listener = listener;
        // A context that is not an Activity throws ClassCastException here.
        this.windowManager = ((Activity) context).getWindowManager();
    }

    public void show(String text) {
        // The views are built once. Later calls, including those after dismiss, reuse them.
        if (root == null) {
            root = new LinearLayout(context);
            button = item("", COLOR_CLOSED);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrCloseMenu();
                }
            });
            menu = new LinearLayout(context);
            menu.setVisibility(View.GONE);
            TextView logout = item("退出账号", COLOR_ITEM);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackItemClick();
                }
            });
            TextView privacy = item("隐私政策", COLOR_ITEM);
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCloseItemClick();
                }
            });
            menu.addView(logout);
            menu.addView(privacy);
            root.addView(button);
            root.addView(menu);
        }
        // Null or empty text falls back to the default label, so show(null) and show("") both
        // display 菜单.
        button.setText(text == null || text.isEmpty() ? "菜单" : text);
        // The overlay is added only while it is detached, so repeated show calls just relabel it
        // instead of adding the same view twice, which WindowManager rejects with an exception.
        if (root.getParent() == null) {
            // Not focusable, so keys such as Back still reach the activity and touches outside the
            // overlay reach the window below. The translucent format lets unpainted areas show
            // through.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With this gravity, x and y are offsets from the top-left corner.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = x;
            params.y = y;
            windowManager.addView(root, params);
        }
    }

    public void dismiss() {
        if (root != null && root.getParent() != null) {
            // Collapses the menu without the onClose callback, so the next show starts closed.
            closeMenu();
            windowManager.removeView(root);
        }
    }

    /**
     * Precondition: show must have run at least once, since menu and button are null before that.
     * The listener hears onClose or onExpand only after the visibility has changed.
     */
    public void openOrCloseMenu() {
        if (menu.getVisibility() == View.VISIBLE) {
            closeMenu();
            listener.onClose();
        } else {
            menu.setVisibility(View.VISIBLE);
            button.setBackgroundColor(COLOR_OPEN);
            listener.onExpand();
        }
    }

    private void closeMenu() {
        menu.setVisibility(View.GONE);
        button.setBackgroundColor(COLOR_CLOSED);
    }

    private TextView item(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        // The padding is in raw pixels, so its size on screen varies with display density.
        view.setPadding(24, 16, 24, 16);
        return view;
    }
}
