/*
 * A RelativeLayout that draws a tilted bitmap at the touch point of each quick second tap, then
 * animates it with a pulse followed by a grow-and-fade until it is removed. onTouchEvent treats
 * two ACTION_DOWNs less than 200 ms apart as a double tap, and startSwipe adds a HeartBean to the
 * shared list. When that list was empty, startSwipe also posts message 0 to MyHandler. Each
 * message runs Refresh to advance every bean one frame, then invalidates so dispatchDraw paints
 * the beans over the children, then reposts after refreshRate ms while beans remain. A lone tap
 * reports a single click from a background thread 200 ms later, unless a second tap or a move came
 * first. Detaching clears the handler, bitmap, matrix and list, and the next attach calls init to
 * rebuild them.
 */
package com.altador.hotheart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.altador.hotheart.minterface.OnDoubleClickListener;
import com.altador.hotheart.minterface.OnSimpleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 粒子动画效果
 */
public class HeartRelativeLayout extends RelativeLayout {

    /**
     * While this is true, startSwipe posts a frame message and Refresh removes no bean; Refresh
     * clears it on the first bean it keeps.
     */
    private boolean START=true;
    /**
     * Delay in milliseconds between frames; 16 gives 1000 / 16 = 62.5 frames per second.
     */
    private int refreshRate=16;//刷新率
    /**
     * Bounds for each bean's random tilt; degrees() accepts them in either order.
     */
    private int degreesMin=-30;
    private int degreesMax=30;

    /**
     * When false, Refresh skips the pulse phase and every bean grows and fades from its first
     * frame.
     */
    private boolean isShake=true;
    private Context mContext;
    private AttributeSet mAttributeSet;

    public HeartRelativeLayout(Context context){
        super(context);
        mContext=context;
    }
    
    public HeartRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        mAttributeSet=attrs;
        init();
    }

    /**
     * This re-reads the XML attributes and rebuilds the handler, matrix and, unless one is set, the
     * bitmap. An attach runs it when nothing is built yet or destroy() cleared it; an existing list
     * is kept.
     */
    public void init(){
        TypedArray mTypedArray = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.HeartViewGroup);
        // Decoded only when no bitmap is held, so an image from setSwipeImage survives; otherwise
        // the XML image or ic_heart is used.
        if(bitmap==null) bitmap= BitmapFactory.decodeResource(getResources(), mTypedArray.getResourceId(R.styleable.HeartViewGroup_heart_swipe_image, R.drawable.ic_heart));
        // Each read falls back to the field's current value, so values from setters are kept
        // unless the XML sets that attribute.
        isShake=mTypedArray.getBoolean(R.styleable.HeartViewGroup_heart_shake,isShake);
        refreshRate=mTypedArray.getInt(R.styleable.HeartViewGroup_heart_refresh_rate,refreshRate);
        degreesMin=mTypedArray.getInt(R.styleable.HeartViewGroup_heart_degrees_interval_min,degreesMin);
        degreesMax=mTypedArray.getInt(R.styleable.HeartViewGroup_heart_degrees_interval_max,degreesMax);
        handler=new MyHandler();
        matrix=new Matrix();
        if(list==null){
            list=new ArrayList<HeartBean>();
        }
        mTypedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(handler==null){
            init();
        }
        // Resetting the tap clock here means a tap within 200 ms of attaching already counts as
        // the second tap of a double tap.
        singleClickTime = System.currentTimeMillis();
    }

    /**
     * Live beans: startSwipe appends to this list, Refresh advances and removes beans, and
     * dispatchDraw paints them.
     */
    private List<HeartBean> list;
    private Bitmap bitmap;
    private Matrix matrix;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the hearts appear on top of them.
        super.dispatchDraw(canvas);
        for(int i=0;i<list.size();i++){
            HeartBean heartBean=list.get(i);

            // The one matrix is shared by all beans, so it must be cleared before each bean's
            // transform.
            matrix.reset();
            // Scaling and rotating about the bean's own point keeps the bitmap centred on the
            // touch while it pulses and tilts.
            matrix.postScale(heartBean.scanle,heartBean.scanle,heartBean.X,heartBean.Y);
            matrix.postRotate(heartBean.degrees,heartBean.X,heartBean.Y);
            canvas.save();
            canvas.concat(matrix);
            // Offsetting by half the bitmap's size centres it on X,Y; a 100x80 bitmap at (300,500)
            // is drawn from (250,460).
            canvas.drawBitmap(bitmap,heartBean.X-bitmap.getWidth()/2,heartBean.Y-bitmap.getHeight()/2,heartBean.paint);
            canvas.restore();
        }
    }


    private long singleClickTime;
    /**
     * Volatile because the delayed single-click thread reads this flag and isMoved.
     */
    private volatile boolean isDoubleClick;
    private OnSimpleClickListener mOnSimpleClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;

    private volatile boolean isMoved = false;

    private int clickCount = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("HomeMeiNvVideoFragment", "onTouchEvent event=" + event.getAction());
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isMoved = false;
            long currentTime = System.currentTimeMillis();
            // Downs at 1000 and 1150 ms are 150 ms apart, which counts as a double tap and spawns
            // a heart; at 1250 ms the second down would start its own pending single click.
            if (currentTime - singleClickTime < 200) {
                startSwipe(event);
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick(this);
                }
                isDoubleClick = true;
                clickCount += 1;
            } else {
                isDoubleClick = false;
                // Each lone tap starts a thread that sleeps 200 ms and then fires the single-click
                // listener on that thread, not the UI thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            if (mOnSimpleClickListener != null && !isDoubleClick) {
                                if (isMoved) {
                                    return;
                                }
                                mOnSimpleClickListener.onSimpleClick(getRootView());
                                clickCount = 1;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
            // Updated on every down, so a run of fast taps keeps spawning hearts.
            singleClickTime = currentTime;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Any move cancels the pending single click.
            isMoved = true;
        }
        // Returning true claims the whole gesture, so MOVE events keep arriving here.
        return true;
    }

    /**
     * Each bean gets its own Paint so that its alpha can fade on its own.
     */
    private Paint initPaint(int alpha){
        Paint paint=new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setAlpha(alpha);
        return paint;
    }

    private MyHandler handler;

    private void startSwipe(MotionEvent event){
        HeartBean mHeartBean=new HeartBean();
        mHeartBean.scanle = 1.00f;
        mHeartBean.alpha = 255;
        mHeartBean.X = (int) event.getX();
        mHeartBean.Y = (int) event.getY();

        mHeartBean.paint=initPaint(mHeartBean.alpha);
        mHeartBean.degrees=degrees(HeartRelativeLayout.this.degreesMin, HeartRelativeLayout.this.degreesMax);
        // An empty list means the handler has stopped reposting, so START is raised to post a
        // fresh frame message; while beans remain, the running loop picks up the new one.
        if(list.size()==0){
            START=true;
        }
        list.add(mHeartBean);
        invalidate();

        if(START){
            handler.sendEmptyMessage(0);
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                Refresh();
                invalidate();
                if(null!=list&&list.size()>0){
                    sendEmptyMessageDelayed(0,refreshRate);
                }
            }
        }
    }

    
    /**
     * Frame 1 sets the scale to 1.9, frames 2–6 subtract 0.2 each (down to about 0.9), and frames
     * 7–15 hold 1.0. After that each frame adds 0.1 to the scale and takes 10 from the alpha, so
     * 255 reaches 0 at frame 41 and the bean is dropped on frame 42.
     */
    private void Refresh(){
        // A frame message queued before destroy() can still arrive after the list was nulled.
        if(list==null){
            list=new ArrayList<HeartBean>();
        }
        for(int i=0;i<list.size();i++){
            HeartBean heartBean=list.get(i);
            heartBean.count++;
            if(!START&&heartBean.alpha==0){
                list.remove(i);
                heartBean.paint=null;
            }else {
                if(START){
                    START=false;
                }
                if(heartBean.count<=1&&isShake){
                    heartBean.scanle=1.9f;//放大
                }else if(heartBean.count<=6&&isShake){
                    heartBean.scanle-=0.2;//缩小
                }else if(heartBean.count<=15&&isShake) {
                    heartBean.scanle=1.0F;//恢复
                }else {
                    heartBean.scanle+=0.1;//展开
                    heartBean.alpha-=10;//透明-10
                    // The clamp is what lets the removal test match: 255 stepping down by 10 goes
                    // from 5 to -5 and would never equal 0.
                    if(heartBean.alpha<0){
                        heartBean.alpha=0;//透明度为0时停止
                    }
                }
                heartBean.paint.setAlpha(heartBean.alpha);
            }
        }
    }

    // 在 [min, max] 区间内取随机角度
    private int degrees(int degreesMin, int degreesMax) {
        // The bounds are swapped when reversed, and nextInt(max-min+1) makes both ends inclusive;
        // for -30 and 30, nextInt(61) gives 0..60, which shifts to -30..30.
        int max=degreesMin;
        int min=degreesMax;
        if(degreesMin<=degreesMax){
            max=degreesMax;
            min=degreesMin;
        }
        return new Random().nextInt(max-min+1)+min;
    }


    public void setOnSimpleClickListener(OnSimpleClickListener mOnSimpleClickListener) {
        this.mOnSimpleClickListener = mOnSimpleClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener mOnDoubleClickListener) {
        this.mOnDoubleClickListener = mOnDoubleClickListener;
    }


    /**
     * set single swipe image
     */
    public void setSwipeImage(int image_id){
        // destroy() recycles and nulls this bitmap, so after a detach and reattach init decodes
        // the XML image again.
        bitmap=BitmapFactory.decodeResource(getResources(),image_id);
    }

    /**
     * 震动
     */
    public void setShake(boolean isShake){
        // Refresh reads this on every frame, so a change also affects hearts already on screen.
        this.isShake=isShake;
    }

    /**
     * set rate refresh rate
     * @param refreshRate default is 16
     */
    public void setRefreshRate(int refreshRate){
        this.refreshRate=refreshRate;
    }

    /**
     * 随机角度区间
     */
    public void setDegreesInterval(int degreesMin,int degreesMax){
        this.degreesMin=degreesMin;
        this.degreesMax=degreesMax;
    }

    private void destroy(){
        handler=null;
        if(bitmap!=null){
            // Frees the pixels; the next attach runs init, which decodes a new bitmap.
            bitmap.recycle();
        }
        bitmap=null;
        matrix=null;
        list=null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
    }
}
