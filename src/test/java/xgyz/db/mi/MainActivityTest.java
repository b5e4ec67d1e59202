/*
 * Drives MainActivity under Robolectric from its launch intent. Results are checked through log
 * lines written by MixSDK, UnityPlayer and the other SDK classes, through the shadowed main
 * looper, shadow dialogs and the window manager's view list. Each test starts a fresh activity;
 * startAndLogin adds the three-second wait past the splash and a tap on the login button. System
 * properties set the login code and reward result that MixSDK reads, and tearDown clears them
 * after every test. Log checks match by tag and message prefix, so ShadowLog.clear is called
 * wherever an earlier line with the same prefix could make a check pass falsely.
 */
package xgyz.db.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syneno.bwzz.huawei.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can drive later lifecycle steps, such as pause.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // System properties are JVM-wide, so a failure code or refused reward set by one test
        // would otherwise leak into the next.
        System.clearProperty("mixsdk.login.code");
        System.clearProperty("mixsdk.reward");
    }

    @Test
    public void startShowsSplashThenLoginGate() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(logged("FakerAndroid", "MixSDK---InitializeEvent"));
        assertTrue(logged("MixSDK", "sdkInit com.syneno.bwzz.huawei"));
        assertTrue(logged("MixSDK", "init MainActivity debug=false"));
        assertTrue(logged("UnityNative", "registerCallBack"));
        View splash = activity.findViewById(R.id.aau_splash_image);
        assertNotNull(splash);

        // idleFor advances the looper's virtual clock instead of sleeping. Three seconds is enough
        // for the delayed splash removal to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.findViewById(R.id.aau_splash_image));
        assertEquals(View.VISIBLE, activity.mNativeView.getVisibility());
        assertNotNull(activity.mNativeView.getParent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("账号登录", shadowOf(dialog).getTitle());
        assertEquals("登录", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Not cancelable, so Back can't dismiss the login gate.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void loginSuccessShowsGameAndFailureBringsTheDialogBack() {
        // Any nonzero code makes MixSDK.Login report a failure; here it reports 7.
        System.setProperty("mixsdk.login.code", "7");
        MainActivity activity = startAndLogin();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        assertEquals("账号登录", shadowOf(again).getTitle());
        // A failed login must not reach the post-login steps: no banner and no loading overlay.
        assertFalse(logged("MixSDK", "showBanner"));
        assertNull(activity.findViewById(R.id.loadingText));

        // With the property cleared, Login answers code 0, and the same dialog button now
        // succeeds.
        System.clearProperty("mixsdk.login.code");
        clickLogin();
        assertTrue(logged("MixSDK", "showBanner"));
        // Exactly one overlay is present besides the decor view: the float button.
        assertEquals(1, floatViews(activity).size());
        assertEquals(View.GONE, activity.mNativeView.getVisibility());
        assertNotNull(activity.findViewById(R.id.loadingText));
    }

    @Test
    public void loadingOverlayRunsToTheEndAndRemovesItself() throws InterruptedException {
        MainActivity activity = startAndLogin();
        // The progress bar id comes from the ad SDK's R class, while the text id is the app's own.
        ProgressBar bar = activity.findViewById(com.bthgame.iaasdk.R.id.progressBar);
        TextView text = activity.findViewById(R.id.loadingText);
        View overlay = (View) bar.getParent();
        // Sleeps in real time, then runs whatever has been posted to the main looper. It stops
        // early once the overlay is detached and otherwise gives up after 450 × 100 ms = 45 s.
        for (int i = 0; i < 450 && overlay.getParent() != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(overlay.getParent());
        assertEquals(100, bar.getProgress());
        assertEquals("加载完成!", text.getText().toString());
    }

    @Test
    public void floatMenuOpensPrivacyPageAndLogsOut() {
        MainActivity activity = startAndLogin();
        // The only overlay is FloatWindow's root, whose children are the button and then the menu.
        ViewGroup root = (ViewGroup) floatViews(activity).get(0);
        TextView button = (TextView) root.getChildAt(0);
        ViewGroup menu = (ViewGroup) root.getChildAt(1);
        assertEquals("菜单", button.getText().toString());
        // Two taps open and then close the menu; a third tap below reopens it so the privacy item
        // can be clicked.
        button.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        button.performClick();
        assertEquals(View.GONE, menu.getVisibility());

        button.performClick();
        TextView privacy = (TextView) menu.getChildAt(1);
        assertEquals("隐私政策", privacy.getText().toString());
        privacy.performClick();
        // FloatWindow's item handler only calls the listener, so this closing comes from
        // MainActivity's onCloseItemClick.
        assertEquals(View.GONE, menu.getVisibility());
        // Robolectric records the started intent without launching WebViewActivity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("隐私政策", started.getStringExtra("title"));
        assertEquals("http://privacy.example/h5/help/id/98", started.getStringExtra("url"));

        TextView logout = (TextView) menu.getChildAt(0);
        assertEquals("退出账号", logout.getText().toString());
        // The logout path calls System.exit. This manager turns that call into an exception
        // carrying the status, so the JVM survives, and it allows every other permission so
        // Robolectric keeps working.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(trap);
        try {
            logout.performClick();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally, so a failed assertion can't leave exit blocked for later tests.
            System.setSecurityManager(null);
        }
        // These checks run after the exception, so they prove Logout and finish happened before
        // exit was reached.
        assertTrue(logged("MixSDK", "Logout"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewActivityShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "http://privacy.example/h5/help/id/98");
        // setup runs onCreate through onResume, so the title is set and the URL requested before
        // get returns.
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", activity.getTitle().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("http://privacy.example/h5/help/id/98", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyAsksBeforeExitAndOtherKeysGoToUnity() {
        MainActivity activity = start();
        // A non-Back key goes to the Unity player and is reported as handled, without the sign-out
        // that the Back path performs.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(logged("UnityPlayer", "injectEvent"));
        assertFalse(logged("AccountAuthService", "signOut"));

        // Sign-out happens as soon as Back is pressed, before the prompt is answered.
        AlertDialog prompt = backPrompt(activity);
        assertTrue(logged("FakerAndroid", "signOut Success"));
        assertEquals("系统提示", shadowOf(prompt).getTitle());
        assertEquals("你是否想退出游戏?", shadowOf(prompt).getMessage());
        assertFalse(shadowOf(prompt).isCancelable());
        // The negative answer only dismisses the prompt; the activity keeps running.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("FakerAndroid", "取消关闭弹窗"));
        assertFalse(activity.isFinishing());

        // A new prompt is fetched because the first one was answered. The positive answer finishes
        // the activity and kills the process, which ShadowProcess records instead of doing.
        backPrompt(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void gameMessagesBecomeAdCalls() {
        MainActivity activity = start();
        for (String msg : new String[] {"msg_trigger_tag_first_1", "msg_trigger_tag_common_2"}) {
            // Cleared on every round so the second message can't pass on the first one's log
            // lines.
            ShadowLog.clear();
            jni(activity, msg);
            assertTrue(msg, logged("MixSDK", "showCustom"));
            assertTrue(msg, logged("FakerAndroid", "ShowCustomAd onShow"));
        }

        ShadowLog.clear();
        jni(activity, "msg_trigger_tag_reward3");
        // With the property unset, MixSDK grants the reward and the game is told.
        assertTrue(logged("FakerAndroid", "ShowRewardVideoAd onReward:true"));
        assertTrue(logged("UnityNative", "rewardCallBack: reward granted"));

        ShadowLog.clear();
        // MixSDK now refuses the reward, so nothing may be logged under UnityNative.
        System.setProperty("mixsdk.reward", "false");
        jni(activity, "msg_trigger_tag_reward3");
        assertTrue(logged("FakerAndroid", "ShowRewardVideoAd onReward:false"));
        assertTrue(ShadowLog.getLogsForTag("UnityNative").isEmpty());

        ShadowLog.clear();
        // A tag with no ad mapping is only logged: no MixSDK call and no new activity.
        jni(activity, "msg_trigger_tag_chest_4");
        assertTrue(logged("FakerAndroid", "msg_trigger_tag_chest_4"));
        assertTrue(ShadowLog.getLogsForTag("MixSDK").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void completeMessageOpensWinScreenAndCustomAd() {
        MainActivity activity = start();
        jni(activity, "msg_trigger_tag_complete");
        assertTrue(logged("MixSDK", "showCustom"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WinActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is used to build the win screen for real and check its text.
        Activity win = Robolectric.buildActivity(WinActivity.class, started).setup().get();
        ViewGroup content = win.findViewById(android.R.id.content);
        assertEquals("恭喜过关!", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void lifecycleAndActivityResultsReachMixSDK() {
        MainActivity activity = start();
        assertTrue(logged("MixSDK", "onResume MainActivity"));
        controller.pause();
        assertTrue(logged("MixSDK", "onPause"));
        // RESULT_OK is -1, so the call appears in the log as "7 -1".
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertTrue(logged("MixSDK", "onActivityResult 7 -1"));
    }

    /**
     * Launching through the package manager also proves that MainActivity is the package's
     * launcher entry.
     */
    private MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syneno.bwzz.huawei");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the splash is on screen when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    private MainActivity startAndLogin() {
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        clickLogin();
        return activity;
    }

    private static void clickLogin() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog backPrompt(MainActivity activity) {
        // Calls onKeyDown directly, bypassing the view hierarchy; the Back handler must report the
        // key as consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void jni(MainActivity activity, String msg) {
        // Idles afterwards so any work the message posted to the main looper has run before the
        // checks.
        activity.onJniCall(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> floatViews(Activity activity) {
        // The ArrayList copy lets the decor view be removed without touching the shadow's own
        // list. What remains are overlays such as FloatWindow's root.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.remove(activity.getWindow().getDecorView());
        return views;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Prefix match, so "showBanner" would also accept a longer message that starts the
            // same way.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
