/*
 * Unity host activity that wraps the game with MixSDK login and ads. onCreate hands the activity
 * to native code, shows a splash for 3 seconds, then overlays a layout and a non-cancelable login
 * dialog. A successful login shows a banner, a floating menu and a timed loading bar; a failed one
 * reopens the dialog. Native messages reach onJniCall, are moved onto the main thread by a Handler
 * and dispatched by prefix to custom ads, reward video or the win screen. A granted reward is
 * reported back through the native rewardCallBack, and the back key signs out of the Huawei
 * account before offering to quit.
 */
package xgyz.db.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bthgame.iaasdk.callback.AdShowCallback;
import com.bthgame.iaasdk.huawei.LoginSDK;
import com.bthgame.mix.MixSDK;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.syneno.bwzz.huawei.R;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

import xgyz.db.mi.floatbutton.FloatWindow;

public class MainActivity extends UnityPlayerActivity implements JniBridge {

    /**
     * Replaced on every signOut call, so it only holds the most recent sign-out service.
     */
    private static AccountAuthService service;
    /**
     * Set to this in onCreate; callbacks and dialogs use it as their Context.
     */
    MainActivity myActivity;
    /**
     * Holds the login dialog builder so the login result handler can reach it.
     */
    AlertDialog.Builder builder;
    /**
     * Stays non-null once inflated, which makes LoginBackGround add the overlay and open the login
     * dialog at most once.
     */
    ViewGroup mNativeView;
    View splashLayout, loadingLayout;
    static final int HANDLER_MSG_CALLJAVA = 1000;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void attachBaseContext(Context baseContext) {

        super.attachBaseContext(baseContext);
        // Calls the native hook only after the superclass has attached the base context.
        fakeDex(baseContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this has to precede
        // super.onCreate, where the Unity player sets its content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Passes this activity to native code before anything else in onCreate runs.
        registerCallBack(this);
        fakeApp(this);
        myActivity = this;
        MixSDK.init(this, false);
        splashLayout = LayoutInflater.from(myActivity).inflate(R.layout.aau_friendly_unity_splash, null);
        ImageView splashImageView = splashLayout.findViewById(R.id.aau_splash_image);
        splashImageView.setImageResource(R.drawable.native_ic_splash_feed_ad_background);
        // The splash sits on top of the Unity player view until the delayed task below removes it.
        mUnityPlayer.addViewToPlayer(splashLayout, false);
        // A Handler built without a Looper binds to the current thread, the main thread here, so
        // after 3000 ms the splash is removed and the login flow starts on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.removeViewFromPlayer(splashLayout);
                LoginBackGround();
            }
        }, 3000);
    }

    private ProgressBar progressBar;
    /**
     * Shared between the worker thread that increments it and the UI posts that read it; it starts
     * at 0 and is never reset.
     */
    private int progressStatus = 0;
    private Handler loadingHandler;
    private TextView loadingText;

    private void showLoading() {
        loadingLayout = LayoutInflater.from(myActivity).inflate(R.layout.loadactivity, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(loadingLayout, layoutParams);
        // The progress bar id comes from the SDK's resource class, not the app's own R.
        progressBar = findViewById(com.bthgame.iaasdk.R.id.progressBar);
        loadingText = findViewById(R.id.loadingText);

        // Created on the main thread, so every Runnable posted to it runs on the UI thread, where
        // views may be touched.
        loadingHandler = new Handler();
        // Advance the progress bar step by step in a background thread
        new Thread(new Runnable() {
            public void run() {
                // 100 steps of one unit with a 300 ms sleep each take about 30 seconds before the
                // completion post runs.
                while (progressStatus < 100) {
                    progressStatus += 1;

                    // Update the progress bar
                    loadingHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads progressStatus when the post runs, so the bar may show a value
                            // the worker has already moved past.
                            progressBar.setProgress(progressStatus);
                        }
                    });
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                loadingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The completion text is set and the whole layout is removed in the same
                        // Runnable.
                        loadingText.setText("加载完成!");
                        hideLoading();
                    }
                });
            }
        }).start();

    }

    private void hideLoading() {

        // Does nothing if the loading layout was never shown or has already been removed.
        if (loadingLayout != null && loadingLayout.getParent() != null) {
            ((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
        }
    }

    public void LoginBackGround() {
        if (mNativeView == null) {
            mNativeView=(ViewGroup)LayoutInflater.from(myActivity).inflate(R.layout.activity_main, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            myActivity.addContentView(mNativeView, layoutParams);
            mNativeView.setVisibility(View.VISIBLE);
            // The login dialog opens only together with the first overlay.
            checkLogin();
        }
    }

    public void checkLogin() {
        // Runs on the UI thread because it is also reached from the login result callback.
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder = new AlertDialog.Builder(myActivity);
                // Not cancelable, so the only way out of the dialog is the login button.
                builder.setCancelable(false);
                builder.setTitle("账号登录");
                builder.setMessage("请点击 [登录] 按钮进行登录，登录成功方可开始游戏.");

                builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Login();
                    }
                });

                builder.create().show();
            }
        });
    }

    public void Login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This code treats a result code of 0 as a successful login; any other value shows
                // the login dialog again.
                MixSDK.getInstance().Login(new LoginSDK.LoginResult() {
                    @Override
                    public void OnLoginFinish(String s, int res, String msg) {
                        if (res == 0) {
                            // On success: banner ad, floating menu, hide the overlay, then the
                            // timed loading screen.
                            MixSDK.getInstance().showBanner();
                            FloatWindow();
                            if (builder != null) {
                                builder.create().cancel();
                            }
                            if (mNativeView != null) {
                                mNativeView.setVisibility(View.GONE);
                            }
                            showLoading();
                        } else {
                            // Any failure loops back to a fresh login dialog, so play cannot
                            // continue until a login succeeds.
                            checkLogin();
                        }

                        final JSONObject json = new JSONObject();
                        try {
                            if (s != null) {
                                json.put("ret", 0);
                            } else {
                                json.put("ret", -1);
                                json.put("code", res);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Static so the menu item callbacks below can call back into the same floating window.
     */
    public static FloatWindow dialog;

    public void FloatWindow() {
        dialog = new FloatWindow(myActivity, 0, 500, new FloatWindow.IOnItemClicked() {
            @Override
            public void onBackItemClick() {
                // Logs out of the SDK, finishes the activity and ends the process with exit status
                // 0.
                Logger.log("退出账号");
                MixSDK.getInstance().Logout();
                finish();
                System.exit(0);
                dialog.openOrCloseMenu();
            }

            @Override
            public void onCloseItemClick() {
                dialog.openOrCloseMenu();
                // Opens the privacy page in WebViewActivity, passing the url and page title as
                // extras.
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("url", "http://privacy.example/h5/help/id/98");
                intent.putExtra("title", "隐私政策");
                myActivity.startActivity(intent);
            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onClose() {
            }
        });
        // Dismisses before showing.
        dialog.dismiss();
        dialog.show("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here to start the sign-out flow; every other key goes to the Unity
        // player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            signOut();
            return true;
        } else {
            return mUnityPlayer.injectEvent(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MixSDK.getInstance();
        // Forwards activity results to MixSDK through its static method.
        MixSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 华为帐号签出
     */
    public void signOut() {
        myActivity.runOnUiThread(new Runnable() {
            @Override

            public void run() {
                // Gets a fresh account service configured with the game sign-in parameters on each
                // back press.
                service = AccountAuthManager.getService(myActivity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);

                service.signOut().addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Logger.log("signOut Success");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("signOut fail");
                    }
                }).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        AlertDialog dialog = new AlertDialog.Builder(myActivity).create();
                        dialog.setTitle("系统提示");
                        dialog.setMessage("你是否想退出游戏?");
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialogListener);
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", dialogListener);
                        dialog.show();
                        // Made non-cancelable after show, so only the two buttons close it.
                        dialog.setCancelable(false);
                    }
                });
            }
        });
    }

    /**
     * Shared by both buttons of the quit prompt; the which argument tells them apart.
     */
    public DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:// "确认"按钮退出程序
                    Logger.log("确定退出游戏");
                    myActivity.finish();
                    // Finishing alone could leave the process alive, so the process is killed
                    // right after.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                case DialogInterface.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                    Logger.log("取消关闭弹窗");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events are forwarded so MixSDK can follow the activity's resume and pause.
        MixSDK.getInstance().onResume(myActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MixSDK.getInstance().onPause();
    }

    @Override
    public void onJniCall(String msg) {
        //此处是native 调用java方法的回调函数，注意回调到主线程里执行
        Message message = new Message();
        // handleMessage acts only on messages carrying this tag.
        message.what = HANDLER_MSG_CALLJAVA;
        // The raw native string travels as obj and is cast back to String in handleMessage.
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Bound to the main Looper, so callJava and every ad call it makes run on the UI thread
     * whichever thread called onJniCall.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HANDLER_MSG_CALLJAVA) {
                String eventType = (String) msg.obj;
                callJava(eventType);
            }
            // Messages with any other what value reach only the default handler.
            super.handleMessage(msg);
        }
    };

    private void callJava(String msg) {
        //这里响应native方法调用的逻辑
        Logger.log(msg);

        // Prefixes are tested in order and the first match wins; a message matching none is only
        // logged.
        if (msg.startsWith(Constant.JNI_MSG.MSG_TRIGGER_TAG_FIRST_PREFIX)) {
            ShowCustomAd();

        } else if (msg.startsWith(Constant.JNI_MSG.MSG_TRIGGER_TAG_COMMON_PREFIX)) {
            ShowCustomAd();
        } else if (msg.startsWith(Constant.JNI_MSG.MSG_TRIGGER_TAG_REWARD_PREFIX)) {
            ShowRewardVideoAd();

        }  else if (msg.startsWith(Constant.JNI_MSG.MSG_TRIGGER_TAG_COMPLETE)) {
            // The win screen is started first and the custom ad request follows.
            goToWinActivity();
            ShowCustomAd();
        }
    }

    public void ShowRewardVideoAd() {
        MixSDK.getInstance().showReward(new AdShowCallback() {
            @Override
            public void onReward(boolean b) {
                Logger.log("ShowRewardVideoAd onReward:" + b);
                // Only a granted reward (b true) is reported back to native code.
                if (b) rewardCallBack();
            }

            @Override
            public void onShow() {
                Logger.log("ShowRewardVideoAd onShow");
            }

            @Override
            public void onError(String s) {
                // Errors are only logged, so native code gets no reward callback when the video
                // fails.
                Logger.log("ShowRewardVideoAd errorcode:" + s);
            }
        });
    }


    public void ShowCustomAd() {
        MixSDK.getInstance().showCustom(new AdShowCallback() {
            @Override
            public void onReward(boolean b) {
                Logger.log("ShowCustomAd onReward:" + b);
            }

            @Override
            public void onShow() {
                Logger.log("ShowCustomAd onShow");
            }

            @Override
            public void onError(String s) {
                Logger.log("ShowCustomAd onError:" + s);
            }
        });
    }

    private void goToWinActivity() {
        // Opens WinActivity on top of the game activity.
        Intent intent = new Intent(this, WinActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Native method with no Java body, called with the base context from attachBaseContext.
     */
    private native void fakeDex(Context baseContext);

    private native void fakeApp(Activity myActivity);

    /**
     * Called from Java after a reward video grants its reward.
     */
    public native void rewardCallBack();

    public native void registerCallBack(Object object);
}
