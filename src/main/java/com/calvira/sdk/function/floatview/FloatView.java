/*
 * Shows a draggable floating ball in its own window and keeps it within the usable screen area.
 * Touch events move the ball through the base class's updatePosition. On release,
 * attachToScreenEdge clamps the ball, snaps it to the nearer edge and saves the position in
 * ChannelPreferences, and a main-looper handler later pushes it half off that edge. A drop in the
 * bottom-right zone hides the ball and stores a hidden flag, which onAttachedToWindow honours on
 * the next attach. Taps open the red-packet or user-center page, and a badge shows socket message
 * counts when two config flags are "100".
 */
package com.calvira.sdk.function.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.calvira.sdk.constant.PathConstants;
import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.floatview.base.BaseFloatingView;
import com.calvira.sdk.function.navigation.UiRouter;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.PlatformResourceHelper;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.service.SocketService;
import com.calvira.sdk.util.common.BitmapUtil;
import com.calvira.sdk.util.db.ChannelPreferences;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.util.Arrays;

public class FloatView extends BaseFloatingView implements View.OnSystemUiVisibilityChangeListener {
    private static final String TAG = "FloatView";
    private static FloatView sInstance;
    private ImageView logoView;
    private ImageView redPacketView;
    private ImageView customerMsgView;
    private View rootView;
    /**
     * configWidth/configHeight hold the raw display-metrics size. screenWidth/screenHeight hold
     * the usable area from calculateScreenArea, and every position clamp works against them.
     */
    private int configWidth;
    /**
     * isLeft/isTop record which half of the usable area the ball sits in; they choose the edge to
     * snap to and the direction of the half-hide shift.
     */
    private boolean isLeft;
    private boolean isTop;
    /**
     * True while the ball is pushed half off an edge; it sends onTouchEvent into its restore
     * branch and stops startStickAnimation from shifting a second time.
     */
    private boolean isShowHalf;
    private boolean isHideArea;
    private int configHeight;
    private int screenWidth;
    private int screenHeight;
    private ChannelPreferences cache;
    /**
     * isMove marks an active drag and isLongClick marks that the drag was armed; a move event
     * repositions the window only when both are true.
     */
    private boolean isMove = false;
    private boolean isLongClick = false;
    /**
     * Set together with the half-hide; while it is set, a tap only re-arms the half-hide and opens
     * no page.
     */
    private boolean isAttachSlide = false;
    /**
     * Handler message codes for half-hide, snap-if-idle and red-dot refresh; they are final ints
     * with constant initializers, which lets them serve as switch labels.
     */
    private final int attachHandlerWhat = 8193;
    private final int moveHandlerWhat = 8194;
    private final int REFRESH_RED_DOT_MSG = 8195;
    /**
     * Position read back from preferences on attach; a pair of zeros is treated as no saved
     * position.
     */
    private int savedX = 0;
    private int savedY = 0;
    /**
     * Set during a drag while the ball is in the bottom-right hide zone, and cleared after every
     * release.
     */
    public boolean isInHideArea = false;

    /**
     * Distances to the nearer vertical edge and the nearer horizontal edge as fractions of the
     * usable size; isHorizontalAttach writes them.
     */
    float xPercent = 0;
    float yPercent = 0;

    /**
     * Measures the last raw touch point against the edges on the ball's side. It returns true when
     * the nearer edge is left or right. Example on 1080x2340 with isLeft, not isTop and point
     * (100,2000): x = 100/1080 ≈ 0.09 and y = 340/2340 ≈ 0.15, so the result is true and the ball
     * snaps sideways.
     */
    private boolean isHorizontalAttach() {

        if (isLeft) {
            xPercent = currentRawX / screenWidth;
        } else {
            xPercent = (screenWidth - currentRawX) / screenWidth;
        }
        if (isTop) {
            yPercent = currentRawY / screenHeight;
        } else {
            yPercent = (screenHeight - currentRawY) / screenHeight;
        }

        LogManager.getLogger(false).debugTagged(TAG, "isLeft =" + isLeft + ",isTop =" + isTop + ",xPercent =" + xPercent + ",yPercent" + yPercent);
        LogManager.getLogger(false).debugTagged(TAG, "xInScreen =" + currentRawX + ",screenWidth =" + screenWidth + ",yInScreen =" + currentRawY + ",screenHeight" + screenHeight);
        return xPercent < yPercent ? true : false;
    }

    public FloatView(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * Shows the badge when SocketService.totalMsgCount is positive and hides it otherwise. It does
     * nothing unless both red-dot config flags are "100". It runs on window visibility changes and
     * on the refresh message.
     */
    private void updateRedDotVisibility() {
        if ("100".equals(SdkConstants.config.cimRedDotStatus) && "100".equals(SdkConstants.config.cimRedDotSuspendedBallStatus)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SocketService.totalMsgCount > 0) {
                        customerMsgView.setVisibility(View.VISIBLE);
                    } else {
                        customerMsgView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Places the ball after attach, using the usable size that calculateScreenArea has just
     * computed. It restores the saved origin or a default, derives the side flags and schedules
     * the first half-hide.
     */
    private void restoreLocation() {
        // 确保使用最新的尺寸信息
        viewWidth = getWidth();
        viewHeight = getHeight();
        
        // 如果viewWidth和viewHeight为0，使用默认值
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = com.calvira.sdk.util.common.ScreenUtil.dip2px(context, 58);
            viewHeight = com.calvira.sdk.util.common.ScreenUtil.dip2px(context, 50);
        }
        
        LogManager.getLogger(false).debugTagged(TAG, "更新初始位置，屏幕尺寸: " + screenWidth + "x" + screenHeight + ", View尺寸: " + viewWidth + "x" + viewHeight);
        
        // With no saved origin, the ball starts at the left edge at mid-height, and that origin is
        // stored with the hidden flag cleared.
        if (savedX == 0 && savedY == 0) {
            layoutParams.x = 0;
            layoutParams.y = this.screenHeight / 2;
            cache.putBoolean("float_location_is_hide_area", false);
            cache.putInt("float_location_x", layoutParams.x);
            cache.putInt("float_location_y", layoutParams.y);
        } else {
            // 确保恢复的位置在有效范围内
            layoutParams.x = Math.max(0, Math.min(savedX, screenWidth - viewWidth));
            layoutParams.y = Math.max(0, Math.min(savedY, screenHeight - viewHeight));
        }
        this.setVisibility(View.VISIBLE);
        // Integer halves: on a width of 1080, any x below 540 counts as the left side.
        isLeft = layoutParams.x < screenWidth / 2;
        isTop = layoutParams.y < screenHeight / 2;
        // Rebuilds the raw point as origin plus the last touch offset, the reverse of the
        // subtraction in attachToScreenEdge, so the axis test in isHorizontalAttach sees a
        // matching point.
        currentRawX = layoutParams.x + touchOffsetX;
        currentRawY = layoutParams.y + touchOffsetY;
        
        LogManager.getLogger(false).debugTagged(TAG, "设置初始位置: x=" + layoutParams.x + ", y=" + layoutParams.y + ", isLeft=" + isLeft + ", isTop=" + isTop);
        
        // updateViewLayout needs a view that is added to the window manager, so while detached
        // only the layout params change.
        if (this.getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
        // Pushes the ball half off its edge two seconds after placement.
        handler.sendEmptyMessageDelayed(attachHandlerWhat, 2000);
    }

    public int[] getLocation() {
        final int[] location = new int[2];
        this.getLocationOnScreen(location);
        return location;
    }

    /**
     * Returns the usable-area height from calculateScreenArea; before that first runs, it returns
     * the display-metrics height set in initViews.
     */
    public int getRealScreenHeight() {
        return screenHeight;
    }

    public int getRealScreenWidth() {
        return screenWidth;
    }


    /**
     * Pushes the ball half its size past the edge it is attached to. It does nothing while
     * dragging, while detached or when already half-hidden. The axis comes from isHorizontalAttach
     * and the sign comes from isLeft/isTop.
     */
    public void startStickAnimation() {
        LogManager.getLogger(false).debugTagged(TAG, "location = " + Arrays.toString(getLocation()));
        if (!isMove && this.hasParent() && !isShowHalf) {
            isShowHalf = true;
            isAttachSlide = true;
            LogManager.getLogger(false).debugTagged(TAG, "startStickAnim 开启动画" + ", isLeft = " + isLeft + ",-getWidth() / 2 =" + (-getWidth()) / 2 + ",getWidth() / 2 =" + getWidth() / 2);
            try {

                // Example: a left-attached ball 174 px wide at x 0 moves to x -87; a
                // bottom-attached ball 150 px tall at y 2190 moves to 2265.
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                if (isHorizontalAttach()) {
                    layoutParams.x += isLeft ? -getWidth() / 2 : getWidth() / 2;
                } else {
                    layoutParams.y += isTop ? -getHeight() / 2 : getHeight() / 2;
                }
                if (getParent() != null) {
                    windowManager.updateViewLayout(FloatView.this, layoutParams);
                    isShowHalf = true;
                    isLongClick = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Last known view size; zero means not measured yet, and the code then falls back to 58x50 dp.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Runs on the main looper, so every delayed half-hide, snap and badge update touches views on
     * the UI thread. Delayed work is cancelled by message code or by longPressToken.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case attachHandlerWhat:
                    startStickAnimation();
                    break;
                case moveHandlerWhat:
                    if (!isMove) {
                        if (hasParent()) {
                            attachToScreenEdge();
                        }
                    }
                    break;
                case REFRESH_RED_DOT_MSG:
                    updateRedDotVisibility();
                    break;
            }
        }
    };

    /**
     * Turns the last raw touch point back into a window origin by subtracting the touch offset. It
     * then clamps, picks a side, snaps, saves the position, keeps the hidden flag only while GONE
     * and re-arms the half-hide.
     */
    protected void attachToScreenEdge() {
        LogManager.getLogger(false).debugTagged(TAG, "AttachScreen 前 ==> isLongClick = " + isLongClick + ",isMove = " + isMove + ",isShowHalf = " + isShowHalf + ",isLeft = " + isLeft + ",isTop = " + isTop + "\r\n xInScreen = " + currentRawX + ",screenWidth = " + screenWidth + ",viewWidth = " + viewWidth);
        
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        
        // 自由决定屏幕上该从哪边出来
        float targetX = currentRawX - touchOffsetX;
        float targetY = currentRawY - touchOffsetY;
        
        // 确保坐标在有效范围内
        targetX = Math.max(0, Math.min(targetX, screenWidth - viewWidth));
        targetY = Math.max(0, Math.min(targetY, screenHeight - viewHeight));
        
        // 根据坐标判断贴边方向
        if (targetX - screenWidth / 2 > 0) {
            isLeft = false;
        } else {
            isLeft = true;
        }
        
        if (targetY - screenHeight / 2 > 0) {
            isTop = false;
        } else {
            isTop = true;
        }
        
        // 确定贴边方向
        if (isHorizontalAttach()) {
            // 左右贴边
            if (isLeft) {
                layoutParams.x = 0;
                LogManager.getLogger(false).debugTagged(TAG, "向左贴边，x=0");
            } else {
                // 向右贴边，确保完全贴到屏幕边缘
                layoutParams.x = screenWidth - viewWidth;
                LogManager.getLogger(false).debugTagged(TAG, "向右贴边，x=" + layoutParams.x + " (screenWidth=" + screenWidth + ", viewWidth=" + viewWidth + ")");
            }
            layoutParams.y = (int)targetY;
        } else {
            // 上下出来
            if (isTop) {
                layoutParams.y = 0;
            } else {
                layoutParams.y = screenHeight - viewHeight;
            }
            layoutParams.x = (int)targetX;
        }
        
        // 确保最终位置在有效范围内
        layoutParams.x = Math.max(0, Math.min(layoutParams.x, screenWidth - viewWidth));
        layoutParams.y = Math.max(0, Math.min(layoutParams.y, screenHeight - viewHeight));
        
        LogManager.getLogger(false).debugTagged(TAG, "贴边后坐标: x=" + layoutParams.x + ", y=" + layoutParams.y);
        
        // 保存位置
        if (cache == null) {
            cache = ChannelPreferences.getInstance(this.context);
        }
        cache.putInt("float_location_x", layoutParams.x);
        cache.putInt("float_location_y", layoutParams.y);
        cache.putBoolean("float_location_is_hide_area", getVisibility() == View.GONE);
        
        // 只在WindowManager能够更新时才更新位置
        if (this.hasParent()) {
            windowManager.updateViewLayout(this, layoutParams);
            LogManager.getLogger(false).debugTagged(TAG, "更新WindowManager位置成功");
        } else {
            LogManager.getLogger(false).debugTagged(TAG, "View已从WindowManager移除，不更新位置");
        }
        LogManager.getLogger(false).debugTagged(TAG, "AttachScreen 后 ==> x=" + layoutParams.x + ", y=" + layoutParams.y);
        
        // Re-arms the half-hide one second after the snap. This is skipped when the ball is
        // already half-hidden, which is why callers clear isShowHalf before calling.
        if (!isShowHalf) {
            handler.sendEmptyMessageDelayed(attachHandlerWhat, 1000);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogManager.getDefaultLogger().debugTagged(TAG, "onAttachedToWindow");
        // Loads the saved origin and hidden flag before anything is placed, because
        // restoreLocation and the hide check both depend on them.
        cache = ChannelPreferences.getInstance(this.context);
        savedX = cache.getInt("float_location_x", 0);
        savedY = cache.getInt("float_location_y", 0);
        isHideArea = cache.getBoolean("float_location_is_hide_area", false);
        LogManager.getLogger(false).debugTagged(TAG, "读取位置信息：location = [" + savedX + "," + savedY + "]");
        LogManager.getLogger(false).debugTagged(TAG, "读取是否隐藏区域：" + isHideArea);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // A ball stored as hidden stays GONE. Placement and the half-hide timer are skipped until
        // the flag is cleared.
        if(isHideArea){
            LogManager.getLogger(false).debugTagged(TAG, "之前处于隐藏状态，不显示悬浮球");
            this.setVisibility(View.GONE);
            return;
        }
        // The first attach waits 100 ms for the decor view to settle, then measures the usable
        // area and places the ball. A second attach inside that window places the ball at once
        // with the sizes already known, and the pending task places it again afterwards.
        if(!isPosting){
            isPosting = true;
            // 延迟计算屏幕区域，确保DecorView已经稳定
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateScreenArea();
                    isPosting = false;
                    // 在计算完屏幕区域后再恢复位置
                    restoreLocation();
                }
            }, 100);
        }else{
            restoreLocation();
        }
    }
    private boolean isPosting =false ;
    /**
     * Sets screenWidth/screenHeight from the decor view's visible display frame, so system bars
     * are left out of every clamp. Any exception, including a context that is not an Activity,
     * falls back to the display-metrics size.
     */
    private void calculateScreenArea() {
        try {
            // 重新计算屏幕区域，考虑导航区域
            View decorView = ((Activity) context).getWindow().getDecorView();
            android.graphics.Rect visibleFrame = new android.graphics.Rect();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            
            LogManager.getLogger(false).debugTagged(TAG, "屏幕区域计算: ");
            LogManager.getLogger(false).debugTagged(TAG, "DisplayMetrics: " + configWidth + "x" + configHeight);
            LogManager.getLogger(false).debugTagged(TAG, "VisibleFrame: left=" + visibleFrame.left + ", top=" + visibleFrame.top + 
                ", right=" + visibleFrame.right + ", bottom=" + visibleFrame.bottom);
            LogManager.getLogger(false).debugTagged(TAG, "VisibleFrame尺寸: " + visibleFrame.width() + "x" + visibleFrame.height());
            
            // 计算实际可用的屏幕区域（排除导航栏）
            screenWidth = visibleFrame.width();
            screenHeight = visibleFrame.height();
            
            // 检查是否在横屏模式
            if (com.calvira.sdk.util.common.ScreenUtil.getCurrentOrientation(context)) {
                LogManager.getLogger(false).debugTagged(TAG, "横屏模式，重新计算可用区域");
                
                // 检查导航栏是否在右侧或底部
                boolean hasNavigationBar = com.calvira.sdk.util.common.ScreenUtil.checkDeviceHasNavigationBar(context);
                int navigationBarHeight = com.calvira.sdk.util.common.ScreenUtil.getNavigationBarHeight(context);
                
                LogManager.getLogger(false).debugTagged(TAG, "是否有导航栏: " + hasNavigationBar + ", 高度: " + navigationBarHeight);
                
                // With a navigation bar present, a frame whose right edge falls short of the full
                // display width is taken as a side bar. Otherwise, a short bottom edge is taken as
                // a bottom bar.
                if (hasNavigationBar && navigationBarHeight > 0) {
                    // 如果导航栏在右侧，使用可见区域的宽度
                    if (visibleFrame.right < this.configWidth) {
                        screenWidth = visibleFrame.right - visibleFrame.left;
                        LogManager.getLogger(false).debugTagged(TAG, "导航栏在右侧，可用宽度: " + screenWidth);
                    }
                    // 如果导航栏在底部，使用可见区域的高度
                    else if (visibleFrame.bottom < this.configHeight) {
                        screenHeight = visibleFrame.bottom - visibleFrame.top;
                        LogManager.getLogger(false).debugTagged(TAG, "导航栏在底部，可用高度: " + screenHeight);
                    }
                }
            }
            
            LogManager.getLogger(false).debugTagged(TAG, "最终可用区域: " + screenWidth + "x" + screenHeight);
        } catch (Exception e) {
            LogManager.getLogger(false).errorTagged(TAG, "计算屏幕尺寸异常: " + e.getMessage());
            e.printStackTrace();
            // 如果获取失败，使用默认尺寸
            screenWidth = configWidth;
            screenHeight = configHeight;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.configWidth = dm.widthPixels;
        this.configHeight = dm.heightPixels;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateScreenArea();
                // Clearing the half-hide flags lets attachToScreenEdge place the ball fully on the
                // edge and schedule a new half-hide.
                isShowHalf = false;
                isAttachSlide = false;
                attachToScreenEdge();
            }
        }, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogManager.getDefaultLogger().debugTagged(TAG, "onDetachedFromWindow");
    }

    /**
     * touchDownTime times a tap. longPressToken tags the delayed drag-promotion runnable, so it
     * can be cancelled on its own.
     */
    private long touchDownTime = 0;
    private final Object longPressToken = new Object();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isShowHalf is checked on each event. After a half-hidden press clears it, the following
        // move and up events go through the normal switch below with isMove already set.
        if (isShowHalf) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        
                        // 记录到点击状态
                        touchDownTime = System.currentTimeMillis();
                        downRawX = event.getRawX();
                        downRawY = getWindowY(event);
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        currentRawX = event.getRawX();
                        currentRawY = getWindowY(event);
                        
                        // Because isMove is set here, the rest of this gesture drags at once, and
                        // its release snaps the ball back onto the edge; it does not count as a
                        // tap.
                        isShowHalf = false; // 从半隐藏状态恢复
                        isAttachSlide = false; // 取消贴边动画
                        handler.removeMessages(attachHandlerWhat); // 取消贴边动画
                        
                        // 标记为准备移动状态
                        isLongClick = true;
                        isMove = true;
                        LogManager.getLogger(false).debugTagged(TAG, "半隐藏状态按下，恢复完整状态，可以拖动");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(isLongClick && isMove){
                            currentRawX = event.getRawX();
                            currentRawY = getWindowY(event);
                            updatePosition();
                            
                            // 确保viewWidth和viewHeight是最新的
                            if (viewWidth == 0 || viewHeight == 0) {
                                viewWidth = getWidth();
                                viewHeight = getHeight();
                                if (viewWidth == 0 || viewHeight == 0) {
                                    viewWidth = com.calvira.sdk.util.common.ScreenUtil.dip2px(context, 58);
                                    viewHeight = com.calvira.sdk.util.common.ScreenUtil.dip2px(context, 50);
                                }
                            }
                            
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isLongClick = false;
                        if (isMove) {
                            isMove = false;
                            attachToScreenEdge();
                            // 检查是否进入隐藏区域
                            if (isInHideArea) {
                                LogManager.getLogger(false).debugTagged(TAG, "进入隐藏区域，隐藏悬浮球");
                                enterHideArea();
                            }
                        } else {
                            // 只有在没有移动的情况下才认为是点击
                            long clickDuration = System.currentTimeMillis() - touchDownTime;
                            // This tap path needs under 500 ms and less than 16 px of travel on
                            // each axis from the press point.
                            if (clickDuration < 500) {
                                float deltaX = Math.abs(downRawX - event.getRawX());
                                float deltaY = Math.abs(downRawY - getWindowY(event));
                                if (deltaX < 16 && deltaY < 16) {
                                    if (clickListener != null) {
                                        clickListener.onClick(this);
                                    }
                                }
                            }
                        }
                        
                        // 重置隐藏区域状态
                        isInHideArea = false;
                        break;
                }
                return true;
            }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point inside the view is kept, so the window origin can later be
                // rebuilt as raw point minus offset.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = getWindowY(event);
                currentRawX = event.getRawX();
                currentRawY = getWindowY(event);
                isShowHalf = false;
                touchDownTime = System.currentTimeMillis();
                LogManager.getLogger(false).debugTagged(TAG, "TouchDown ==> isLongClick = " + isLongClick + ",isMove = " + isMove + ",isShowHalf = " + isShowHalf);
                
                // Drops a queued half-hide, snap or drag promotion; other pending work on this
                // handler stays.
                handler.removeMessages(attachHandlerWhat);
                handler.removeMessages(moveHandlerWhat);
                handler.removeCallbacksAndMessages(longPressToken);
                
                // 延迟进入移动状态，避免快速点击时误判
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMove) {
                            isLongClick = true;
                            isMove = true;
                            LogManager.getLogger(false).debugTagged(TAG, "进入长按移动状态");
                        }
                    }
                }, longPressToken, SystemClock.uptimeMillis() + 300); // 300ms延迟进入移动状态
                
                break;
            case MotionEvent.ACTION_MOVE:
                LogManager.getLogger(false).debugTagged(TAG, "TouchMove ==> isLongClick = " + isLongClick + ",isMove = " + isMove + ",isShowHalf = " + isShowHalf);
                
                // 如果还没有进入移动状态，检查移动距离
                if (!isLongClick && !isMove) {
                    float deltaX = Math.abs(downRawX - event.getRawX());
                    float deltaY = Math.abs(downRawY - getWindowY(event));
                    // 如果移动距离超过阈值，立即进入移动状态
                    if (deltaX > 8 || deltaY > 8) {
                        isLongClick = true;
                        isMove = true;
                        LogManager.getLogger(false).debugTagged(TAG, "移动距离超过阈值，进入移动状态");
                    }
                }
                
                if (isLongClick && isMove) {
                    LogManager.getLogger(false).debugTagged(TAG, "isLongClick = " + isLongClick + ", isMove = " + isMove);
                    currentRawX = event.getRawX();
                    currentRawY = getWindowY(event);
                    updatePosition();
                    
                    // 确保viewWidth和viewHeight是最新的
                    if (viewWidth == 0 || viewHeight == 0) {
                        viewWidth = getWidth();
                        viewHeight = getHeight();
                        if (viewWidth == 0 || viewHeight == 0) {
                            viewWidth = com.calvira.sdk.util.common.ScreenUtil.dip2px(context, 58);
                            viewHeight = com.calvira.sdk.util.common.ScreenUtil.dip2px(context, 50);
                        }
                    }
                    
                    // 检查是否在隐藏区域
                    float currentViewX = currentRawX + viewWidth;
                    float currentViewY = currentRawY + viewHeight;
                    float hideThresholdX = screenWidth * 0.8f; // 屏幕宽度80%
                    float hideThresholdY = screenHeight * 0.8f; // 屏幕高度80%
                    
                    boolean isInRightHideArea = currentViewX > hideThresholdX;
                    boolean isInBottomHideArea = currentViewY > hideThresholdY;
                    
                    LogManager.getLogger(false).debugTagged(TAG, 
                        "隐藏区域判断: " +
                        "viewRight=" + currentViewX + ", " +
                        "viewBottom=" + currentViewY + ", " +
                        "hideThresholdX=" + hideThresholdX + ", " +
                        "hideThresholdY=" + hideThresholdY + ", " +
                        "isNearRightEdge=" + isInRightHideArea + ", " +
                        "isNearBottomEdge=" + isInBottomHideArea);
                    // Both axes must pass, so only the bottom-right corner region counts.
                    isInHideArea = isInRightHideArea && isInBottomHideArea;
                }
                break;
            case MotionEvent.ACTION_UP:
                LogManager.getLogger(false).debugTagged(TAG, "TouchUp ==> isLongClick = " + isLongClick + ",isMove = " + isMove + ",isShowHalf = " + isShowHalf);
                
                // Cancels the drag promotion so a quick tap is not turned into a drag after the
                // finger lifts.
                handler.removeCallbacksAndMessages(longPressToken);
                isLongClick = false;

                if (isMove) {
                    isMove = false;
                    // The ball snaps first and enterHideArea runs afterwards, so the saved
                    // position is the snapped one and the hidden flag written by the snap is then
                    // replaced with true.
                    attachToScreenEdge();
                    // 检查是否进入隐藏区域
                    if (isInHideArea) {
                        LogManager.getLogger(false).debugTagged(TAG, "进入隐藏区域，隐藏悬浮球");
                        enterHideArea();
                    }
                } else {
                    // 只有在没有移动的情况下才认为是点击
                    long clickDuration = System.currentTimeMillis() - touchDownTime;
                    if (clickDuration < 500) {
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                }
                
                // 重置隐藏区域状态
                isInHideArea = false;
                break;
        }
        return true;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        hideSystemUI();

    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        LogManager.getDefaultLogger().debugTagged(TAG, "onWindowSystemUiVisibilityChanged viviable = " + visible);
        hideSystemUI();
    }

    /**
     * Visible snaps a half-hidden ball back in full and starts the socket service with this
     * handler, and anything else stops it. Both use the same two red-dot flags as
     * updateRedDotVisibility.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogManager.getDefaultLogger().debugTagged(TAG, "onWindowVisibilityChanged visibility = " + visibility);
        updateRedDotVisibility();
        if (visibility == View.VISIBLE) {
            if (isShowHalf) {
                isShowHalf = false;
                isAttachSlide = false;
                attachToScreenEdge();
            }
            isShowHalf = false;
            SocketService.getInstance().start(handler, "100".equals(SdkConstants.config.cimRedDotStatus) && "100".equals(SdkConstants.config.cimRedDotSuspendedBallStatus));
        } else {
            SocketService.getInstance().stop("100".equals(SdkConstants.config.cimRedDotStatus) && "100".equals(SdkConstants.config.cimRedDotSuspendedBallStatus));
        }
    }

    /**
     * Applies sticky-immersive, fullscreen and hidden-navigation flags to the root view and to
     * this view.
     */
    private void hideSystemUI() {
        LogManager.getDefaultLogger().debug("hideSystemUI");
        System.out.println(getRootView());
        getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void initPlaceholder() {
    }
    
    public void setHideFloatView(CalviRaHideAreaFloatView hideFloatView) {
    }

    /**
     * Builds the tap handler, which is ignored while dragging. When isAttachSlide is set, a tap
     * clears the half-hide flags and schedules a new half-hide in two seconds. Otherwise it opens
     * the red-packet page when its config flag is "100" and the user center in every other case,
     * on the current activity. It returns early when there is no current activity.
     */
    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.getLogger(false).debugTagged(TAG, "onclick == > " + "isShowHalf = " + isShowHalf + ", isAttachSlide = " + isAttachSlide + ", isMove = " + isMove);
                if (!isMove) {
                    if ("100".equals(SdkConstants.config.gameSpeedStatus)) {
                        com.calvira.sdk.util.common.LogUtil.debugM("100.equals(XJConfig.GAMESPEEDSTATUS");
                        if (!TextUtils.isEmpty(PathConstants.gameSpeedConfig)) {
                            String packageName = context.getPackageName();
                        }

                    }

                    if(isAttachSlide) {
                        isAttachSlide = false;
                        isShowHalf = false;
                        handler.sendEmptyMessageDelayed(attachHandlerWhat, 2000);
                    }else{
                        SdkConstants.shareEnabled = false;
                        Activity act = ActivityStackManager.getInstance().getCurrentActivity();
                        if (act == null) {
                            return;
                        }
                        if ("100".equals(SdkConstants.config.redPacketSuspendedBallStatus)) {
                            UiRouter.openRedPacket(act);
                        } else {
                            UiRouter.openUserCenter(act);
                        }
                    }
                }


            }
        };
        // Registers this view for system UI visibility changes, which routes them to
        // onSystemUiVisibilityChange.
        setOnSystemUiVisibilityChangeListener(this);
    }

    /**
     * With the red-packet flag "100", the logo is hidden and a remote image is loaded into the
     * red-packet view. Otherwise, only the logo is shown.
     */
    private void initRedPacketIcon() {
        if ("100".equals(SdkConstants.config.redPacketSuspendedBallStatus)) {
            logoView.setVisibility(View.GONE);
            BitmapUtil bitmapUtil = new BitmapUtil();
            bitmapUtil.url2Bitmap(context, SdkConstants.config.redPacketSuspendedBallStatusImage, new BitmapUtil.Url2BitmapCallback() {
                @Override
                public void onSuccess(Bitmap result) {
                    if (result != null) {
                        redPacketView.setVisibility(View.VISIBLE);
                        redPacketView.setImageBitmap(result);
                    }
                }

                @Override
                public void onFailed() {
                    // On failure, the red-packet view shows the default logo drawable that
                    // initViews set before this call.
                    redPacketView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            logoView.setVisibility(View.VISIBLE);
            redPacketView.setVisibility(View.GONE);

        }
    }

    /**
     * Finds the three image views by name in the inflated layout, seeds both size pairs from
     * display metrics and sets default drawables before the red-packet image loads.
     */
    private void initViews() {

        logoView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "iv_logo");
        redPacketView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "iv_logo_red_packet");
        customerMsgView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "iv_customer_msg");

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        configWidth = dm.widthPixels;
        configHeight = dm.heightPixels;
        screenWidth = configWidth;
        screenHeight = configHeight;

        logoView.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));
        redPacketView.setImageDrawable(PlatformResourceHelper.getInstance().getDrawable(ActivityStackManager.getInstance().getActivity(), "lq_icon_logo"));

        initRedPacketIcon();
        
        // 首次布局完成后计算屏幕区域
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                calculateScreenArea();
            }
        });
    }

    public boolean hasParent() {
        return this.getParent() != null;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {

        rootView = ReflectResource.getInstance(context).getLayoutView("float_view_speed");
        initViews();
        initPlaceholder();
        initClickListener();
        return rootView;
    }

    /**
     * Stores the hidden flag with the current origin, then sets the ball to GONE. The next
     * onAttachedToWindow reads that flag and keeps the ball hidden.
     */
    private void enterHideArea() {
        isInHideArea = false;
        SdkConstants.payEnabled = true;
        // 隐藏悬浮球
        if (cache == null) {
            cache = ChannelPreferences.getInstance(this.context);
        }
        cache.putBoolean("float_location_is_hide_area", true);
        cache.putInt("float_location_x", layoutParams.x);
        cache.putInt("float_location_y", layoutParams.y);
        this.setVisibility(View.GONE);
    }

}
