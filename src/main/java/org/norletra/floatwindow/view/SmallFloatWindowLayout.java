/*
 * Shows a small overlay view that can be dragged. Touches on the root layout and on the icon both
 * go to handleTouch, which moves the window during a drag and treats a short press as a click. A
 * click on the icon shows the larger NewVoiceFavoWindow and shrinks this window to 1×1.
 * expandWindow restores the size and hides the larger window. While attached, the view listens for
 * two local broadcasts: one opens and fills the larger window and relays the file details, and the
 * other may stop the service through FloatMonkManager. setParams must be called with the window's
 * params before any drag, shrink or expand.
 */
package org.norletra.floatwindow.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.NewVoiceFavoWindow;
import org.norletra.floatwindow.SmallFloatWindow;
import org.norletra.floatwindow.utils.DensityUtils;

public class SmallFloatWindowLayout extends FrameLayout {

    private final String logTag = SmallFloatWindowLayout.class.getSimpleName();
    private final WindowManager windowManager;

    private LinearLayout rootLayout;
    private ImageView clickIcon;
    private Context appContext;
    /**
     * Created in the constructor, shown by openBigFloat and hidden by pauseBigFloat.
     */
    private NewVoiceFavoWindow bigFloat;
    /**
     * The same params object is changed in place and pushed with updateViewLayout; it is null
     * until setParams is called.
     */
    private WindowManager.LayoutParams windowParams;

    private SmallFloatWindowReceiver receiver;

    /**
     * Reacts only to the icon's id, so a tap that handleTouch reports for the root layout opens
     * nothing.
     */
    private View.OnClickListener iconClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_click) {
                openBigFloat();
                shrinkWindow();
            }
        }
    };

    public SmallFloatWindowLayout(Context context) {
        this(context, null);
    }

    public SmallFloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context is used for every LocalBroadcastManager register, unregister and
        // send in this class.
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this view as parent adds the layout's views as children, and the returned
        // root is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.small_float_window_layout, this);
        rootLayout = root.findViewById(R.id.ll_small_float_window_root);
        clickIcon = root.findViewById(R.id.iv_click);
        // Root and icon share one listener, so the window can be dragged from either of them.
        final OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        };
        rootLayout.setOnTouchListener(touchListener);
        clickIcon.setOnTouchListener(touchListener);

        bigFloat = new NewVoiceFavoWindow(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates and registers a new receiver, and onDetachedFromWindow unregisters
        // it.
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        receiver = new SmallFloatWindowReceiver();
        final IntentFilter intent = new IntentFilter();
        intent.addAction("com.ACTION_DIALOG_OPEN_BIG_FLOAT");//dialog中打开大悬浮窗
        intent.addAction("com.ACTION_NOT_VIP_BROADCAST");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, intent);
    }

    private void openBigFloat() {
        if(null != bigFloat){
            bigFloat.show();
            shrinkWindow();
        }
    }

    public void onHidden() {
    }

    private void shrinkWindow() {
        // updateViewLayout throws for a view that is not added, so both resize paths return early
        // when it is not attached.
        if (!ViewCompat.isAttachedToWindow(this)) return;

        // The window is kept but shrunk to 1×1 instead of removed, so the view stays attached and
        // its receiver stays registered.
        windowParams.width = 1;
        windowParams.height = 1;
        windowManager.updateViewLayout(this, windowParams);
    }

    public void expandWindow() {
        if (!ViewCompat.isAttachedToWindow(this)) return;

        // The size is restored from the dp constants in SmallFloatWindow.
        windowParams.width = DensityUtils.dpToPx(getContext(), SmallFloatWindow.WIDTH_DP);
        windowParams.height = DensityUtils.dpToPx(getContext(), SmallFloatWindow.HEIGHT_DP);

        windowManager.updateViewLayout(this, windowParams);

        // Expanding the small window hides the larger one again.
        pauseBigFloat();
    }

    public void pauseBigFloat() {
        if (null != bigFloat) bigFloat.hide();
    }

    /**
     * downX and downY are the view-relative position of ACTION_DOWN; downRawX and downRawY are the
     * screen position, used for the click test.
     */
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }
    private void persistPosition(int x, int y) {
        SmallFloatWindow.move(getContext(), x, y);
    }

    private void persistSize(int width, int height) {
        SmallFloatWindow.resize(getContext(), width, height);
    }

    public boolean handleTouch(View v, MotionEvent event) {
        Logger.debug(logTag, "== onTouchEvent ==");

        // Raw coordinates are screen positions; they place the window while dragging and decide
        // whether an ACTION_UP counts as a click.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug(logTag, "== ACTION_DOWN == " + event.getX() + ", " + event.getY());
                downX = event.getX();
                downY = event.getY();
                downRawX = x;
                downRawY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                Logger.debug(logTag, "== ACTION_MOVE == " + event.getX() + ", " + event.getY());
                float moveX = event.getX();
                float moveY = event.getY();
                // The window moves once either axis has moved more than 3 px since the down event.
                if (Math.abs(downX - moveX) > 3 || Math.abs(downY - moveY) > 3) {

                    // Subtracting the offset of the press inside the view keeps the touched point
                    // under the finger. For example, a press at (40, 30) with the finger now at
                    // raw (500, 800) gives x = 460 and y = 770.
                    windowParams.x = (int) (x - downX);
                    windowParams.y = (int) (y - downY);

                    if (ViewCompat.isAttachedToWindow(this)) {
                        windowManager.updateViewLayout(this, windowParams);
                    }

                    // A dragging move returns false; every other path returns true.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug(logTag, "== ACTION_UP == " + event.getX() + ", " + event.getY());
                moveX = event.getX();
                moveY = event.getY();
                // a short movement between down and up counts as a click
                if (Math.abs(x - downRawX) < 20 && Math.abs(y - downRawY) < 20) {
                    // Example: down at raw (500, 800) and up at (512, 815) differ by 12 and 15,
                    // both below 20, so the press counts as a click on the touched view.
                    iconClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public class SmallFloatWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no intent object or no action are ignored.
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "com.ACTION_DIALOG_OPEN_BIG_FLOAT"://dialog中打开大悬浮窗
                    // The larger window is opened only if it is not yet showing, but its info is
                    // set in both cases.
                    if (!bigFloat.isShowing()) {
                        openBigFloat();
                    }
                    if(null != bigFloat) {
                        // Missing int extras default to 0 and missing strings come back as null.
                        bigFloat.setFavoInfo(intent.getIntExtra("intent_key_mWhereTheSource", 0),
                                intent.getIntExtra("source_file_decrypt_level", 0),
                                intent.getStringExtra("intent_key_file_path"), intent.getStringExtra("intent_key_file_name"));
                    }
                    // Relays the source, path and name under a new action; the decrypt level is
                    // not copied.
                    Intent intent_ = new Intent("com.ACTION_SMALL_FLOAT_WINDOW_DIALOG_OPEN_BIG_FLOAT");
                    intent_.putExtra("intent_key_mWhereTheSource", intent.getIntExtra("intent_key_mWhereTheSource", 0));
                    intent_.putExtra("intent_key_file_path", intent.getStringExtra("intent_key_file_path"));
                    intent_.putExtra("intent_key_file_name", intent.getStringExtra("intent_key_file_name"));
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent_);
                    break;
                case "com.ACTION_NOT_VIP_BROADCAST":
                    // The service keeps running for a logged-in user on an emulator, or for a
                    // logged-in user when shouldShowTranslate is true; in every other case it is
                    // stopped.
                    if (DeviceInfo.getInstance(getContext()).isEmulator() && UserInfo.getInstance().getLoggedIn())
                        break;
                    if (FloatMonkManager.getInstance().shouldShowTranslate(getContext()) && UserInfo.getInstance().getLoggedIn())
                        break;
                    FloatMonkManager.getInstance().stopMonkService(getContext());
                    break;
            }
        }
    }
}
