/*
 * Runs a horizontal photo pager that places one child view per file node side by side, each at its
 * page index times the view width, with the child's id equal to that page index. Dragging moves
 * the scroll position, and releasing snaps to a neighbouring or the nearest page through a
 * Scroller animation that computeScroll advances frame by frame. Each page change calls
 * showGridView, which keeps only the current page and its adjacent pages as children and recycles
 * the bitmaps of the rest. An internal handler runs delayed work on the current-thread looper:
 * loading original images, auto-advancing with wraparound, and re-jumping to the current page.
 * Callers set the file list and command handler through initScrollLayoutValues before pages are
 * shown, and snapToScreen reports page requests to that handler.
 */
package com.SelvoTro.PhotoPlayer.showview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public  class PhotoScrollViewLayout extends ViewGroup {
	private static final String TAG = "PhotoScrollViewLayout";
	private Context mContext;
	private List<FileNode> mFileNodeArray; //文件分不清到目录
	/**
	 * Static, so it is shared by every instance; each ACTION_UP clears it, and getPictureView sets
	 * it to true once it handles the current page.
	 */
	public static boolean isDownloadComplete = false;
	/**
	 * Read by getPictureView, which sends message 103 to the command handler when this is set and
	 * the current page was processed.
	 */
	public static boolean isShareToEmail = false; //是否分享邮件
	public static boolean isShareToPhotos = false; //是否分享到图库
	private final static int DEFAULT_SHOW_VIEW_LEN = 100; //控件默认高度
	/**
	 * Decides in onInterceptTouchEvent whether this layout takes the gesture away from its
	 * children.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private int mPageCount = 0; // 页面数
	/**
	 * Also the id of the child view shown on screen, since child ids equal page indices.
	 */
	private int mCurScreen = 0; // 当前显示页面

	/**
	 * Sent to the external command handler by snapToScreen together with the requested page,
	 * before that page is clamped.
	 */
	public static final int HANDLER_MESSAGE_ALTER_CURRSCREEN = 3; //修改当前图片
	private static final int HANDLER_MESSAGE_AUTO_SCROLL_PAGE = 1; //自动滚动页面
	private static final int HANDLER_MESSAGE_REFRESH_SCROLL_PAGE = 2; //刷新滚动页面
	private static final int HANDLER_MESSAGE_REFRESH_IMAGE_SHOW = 4; //刷新图片显示



	/**
	 * Written by both onInterceptTouchEvent and onTouchEvent, so move deltas stay correct when the
	 * gesture was taken over from a child.
	 */
	private float mLastMotionX;
	private Scroller mScroller;   //创建一个动画过渡对象，生成动画效果；
	private GestureDetector mGestureScanner;   //监测手势运动   

	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;            //判定为拖动的最小移动像素数
	/**
	 * Measured in pixels per second, because the tracker is computed with units of 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;  //界定移动速度的界限，超过即滚动页面，小于即回到原来的页面；
	private Handler mCmdHandler;
	/**
	 * Page width used for child placement; snapping instead uses getWidth(), and the two match
	 * when the measure spec is EXACTLY.
	 */
	private int mChildViewWidth = 0;
	private int mChildViewHeigth = 0;

	private static final int DEFAULT_CURRENT_PAGE = 0; //默认当前页
	/**
	 * With 1, pages cur-1 through cur+1 are created; removePageView keeps the same ±1 range with
	 * its own hardcoded bound.
	 */
	private static final int DEFAULT_SHOW_IMAGE_COUNT = 1; //默认显示图片数量 当前屏的左 右都显示几个
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_MESSAGE_REFRESH_IMAGE_SHOW: //刷新显示图片
		
				getPictureView(msg.arg1);
				break;
			case HANDLER_MESSAGE_AUTO_SCROLL_PAGE: //自动滚动到下一页
				// Advances one page, wrapping to 0 past the end; the message is not re-posted, so
				// each sendAutoScrollPageMessage(true) yields at most one advance.
				snapToScreenForCircle(mCurScreen + 1);

				break;
			case HANDLER_MESSAGE_REFRESH_SCROLL_PAGE: //刷新滚动页面

				setToScreen(mCurScreen);
				break;
			}
		}

	};


	/**
	 * 默认
	 * @param context
	 */
	public PhotoScrollViewLayout(Context context) {
		super(context);
		mContext = context;
		initScrollTouchValue();
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions come from each child's id, not its child order, so removing children never
		// shifts the pages that remain.
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i ++) {
			View childView = getChildAt(i);
			int id = childView.getId(); //获取ID号 就是当前页数

			setChildViewLocation(childView, id);

		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mChildViewWidth = getMeasuredSize(widthMeasureSpec);
		mChildViewHeigth = getMeasuredSize(heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i ++) {
			View childView = getChildAt(i);
			// Children get the parent's own specs, so each page is measured to fill the whole
			// view.
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * EXACTLY and AT_MOST both return the spec size, and UNSPECIFIED falls back to 100 px.
	 */
	private int getMeasuredSize(int length) {
		int specMode = MeasureSpec.getMode(length);
		int specSize = MeasureSpec.getSize(length);

		int retSize = 0;
		if(specMode == MeasureSpec.EXACTLY) {
			retSize = specSize;
		}else if(specMode == MeasureSpec.AT_MOST) {
			retSize = specSize;
		}else if(specMode == MeasureSpec.UNSPECIFIED) {
			retSize = DEFAULT_SHOW_VIEW_LEN;
		}

		return retSize;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void initScrollTouchValue() {
		//初始化界面滚动值
		mScroller = new Scroller(mContext);
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

		MySimpleGesture mySimpleGesture = new MySimpleGesture();
		mGestureScanner = new GestureDetector(mySimpleGesture);
	}


	public void initScrollLayoutValues(Handler uiHandler, List<FileNode> fileNodeArray) {
		initScrollLayoutValues(uiHandler, fileNodeArray, DEFAULT_CURRENT_PAGE);
	}


	/**
	 * curScreen is not clamped here; with a null list, the page count and current page keep their
	 * previous values.
	 */
	public void initScrollLayoutValues(Handler uiHandler, List<FileNode> fileNodeArray, int curScreen) {
		this.mCmdHandler = uiHandler;
		mFileNodeArray = fileNodeArray;
		if(null != fileNodeArray) {
			mPageCount = fileNodeArray.size();
			mCurScreen = curScreen;
		}
	}

	public void setScrollLayoutPageCountAndCurrScreen(int curScreen) {

		if(null != mFileNodeArray) {
			mPageCount = mFileNodeArray.size();
			mCurScreen = curScreen;
		}
	}

	/**
	 * With the page count at 0, setToScreen clamps to max(0, min(0, -1)) = 0 and scrolls home; its
	 * showGridView returns at once because the list is null.
	 */
	public void clearScrollLayoutValues() {
		mCmdHandler = null;
		mFileNodeArray = null;
		mPageCount = 0;
		mCurScreen = 0;
		setToScreen(mCurScreen);
		removeAllViews();
	}

	public void sendRefreshScrollPageMessage() {
		mHandler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_SCROLL_PAGE);
	}

	//发送刷新显示图片消息
	public void sendRefreshImageShowMessage(int index) {
		Message msg = new Message();
		msg.what = HANDLER_MESSAGE_REFRESH_IMAGE_SHOW;
		msg.arg1 = index;
		// The 600 ms delay is longer than the 500 ms animation that snapToScreen starts.
		mHandler.sendMessageDelayed(msg, 600); //move 到匹配位置 具体数值再定
	}

	/**
	 * True posts one auto-advance after 5 s, and a second true queues another; false cancels every
	 * pending advance.
	 */
	public void sendAutoScrollPageMessage(boolean isSendMessage) {
		if(isSendMessage) {
			mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_AUTO_SCROLL_PAGE, 5000);
		}
		else {
			mHandler.removeMessages(HANDLER_MESSAGE_AUTO_SCROLL_PAGE);
		}
	}

	/**
	 * Returns null when no child carries the current page id, for example before showGridView has
	 * run.
	 */
	public FileNode getCurShowFileNode() {
		FileNode fileNode = null;
		int childCount = getChildCount();

		for(int i = 0; i < childCount; i ++) {
			View childView = getChildAt(i); 
			if(childView.getId() == mCurScreen) {
				fileNode = ((PhotoImageViewLayout)childView).getFileNode();
				break;
			}
		}

		return fileNode;
	}

	public void alterFileNodeSource(Handler uiHandler, List<FileNode> fileNodeArray) {

		this.mCmdHandler = uiHandler;
		this.mFileNodeArray = fileNodeArray;
		if(null != fileNodeArray) {
			mPageCount = mFileNodeArray.size();
			// Keeps the current page but clamps it to the last page; an empty list gives min(cur,
			// -1) = -1.
			mCurScreen = Math.min(mCurScreen, mPageCount - 1);
		}
		else {
			mPageCount = 0;
			mCurScreen = 0;
		}
	}

	public void addFileNodeToArray(Handler uiHandler, FileNode fileNode) {
		this.mCmdHandler = uiHandler;
		if(null == mFileNodeArray) {
			mFileNodeArray = new ArrayList<FileNode>();
		}

		// Duplicates are detected by reference identity, so an equal but distinct FileNode is
		// still appended.
		if(!isExistCurrentFileNode(fileNode)) {
			mFileNodeArray.add(fileNode);
			mPageCount = mFileNodeArray.size();
		}
	}

	private boolean isExistCurrentFileNode(FileNode fileNode) {
		boolean isExist = false;
		if(null == mFileNodeArray || mFileNodeArray.size() == 0) {
			return isExist;
		}

		for(FileNode fNode : mFileNodeArray) {
			if(fNode == fileNode) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}


	/**
	 * 来自cell的信息，需要显示当前ps中的请求的页面图片
	 */

	public void getPictureView(int index) {
		PhotoImageViewLayout imageShow = null;
		//找到对应图片层
		for(int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == index) {
				imageShow = (PhotoImageViewLayout)getChildAt(i);
				break;
			}
		}

		if (imageShow != null) {
			if (index == mCurScreen) {
				isDownloadComplete = getCurImageisLoadOriginal(mCurScreen);
			}

			// Only loads the original once, passing whether this page is on screen; for the
			// on-screen page it then raises the completion flag and forwards share messages.
			if(!imageShow.isLoadOriginal()) {
				imageShow.showOriginalImage(getIsCurr(index));
			}

			if (index == mCurScreen) {

				isDownloadComplete = true;
				if (isShareToEmail) {
					//ToDO:邮件分享状态机进行下次状态转换
					mCmdHandler.sendEmptyMessage(103);
				}

				if (isShareToPhotos) {
					mCmdHandler.sendEmptyMessage(104);
				}
			}
		}
	}

	/**
	 * 获取是否下载原图
	 */
	public boolean getCurImageisLoadOriginal(int index) {
		// Stays true when no child has that id, so a page that is not present counts as loaded.
		boolean result = true;

		PhotoImageViewLayout imageShow = null;
		// 找到对应图片层
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == index) {
				imageShow = (PhotoImageViewLayout) getChildAt(i);
				break;
			}
		}

		if (imageShow != null) {
			if (!imageShow.isLoadOriginal()) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 显示文件不存在的图片
	 * @param index
	 */
	public void showFileNotExist(int index) {
		PhotoImageViewLayout imageShow = null;
		//找到对应图片层
		for(int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getId() == index) {
				imageShow = (PhotoImageViewLayout)getChildAt(i);
				break;
			}
		}

		// The on-screen page gets the original image and every other page a thumbnail.
		if (imageShow != null) {
			if (index == mCurScreen) {
				imageShow.showOriginalImage(true);
			} else {
				imageShow.showThumbImage(false);
			}
		}
	}

	/**
	 * 数据全部到位
	 */
	public void showGridView() {
		if (mFileNodeArray == null || mFileNodeArray.size() == 0) {
			return;
		}

		// The current page is added first, then neighbours outside the ±1 window are dropped and
		// the adjacent ones added.
		addPageView(mCurScreen);
		preAddGridView();
	}

	/**
	 * 预加载
	 */
	private void preAddGridView() {
		//回收不在显示的页面
		removePageView(mCurScreen);

		//加载可显示的页面
		for(int i = 1; i <= DEFAULT_SHOW_IMAGE_COUNT; i ++) {
			addPageView(mCurScreen + i);
			addPageView(mCurScreen - i);
		}
	}

	/**
	 * 添加相应页面，并对比进行删除
	 * @param index
	 */
	private void addPageView(int index) {
		// Negative indices are skipped here, and indices past the end are rejected because
		// isExistCurrentPage reports them as existing.
		if(index >= 0) {
			if(!isExistCurrentPage(index)) {
				createChildView(index);
			}
		}
	}

	/**
	 * 检测当前页是否已经显示
	 * @param index
	 */
	private boolean isExistCurrentPage(int index) {
		// Returns true for out-of-range indices so addPageView never creates them; with 5 pages,
		// index 5 returns true.
		boolean result = true;
		if(index < 0) {
			return result;
		}
		if (mFileNodeArray.size() <= 0) {
			return result;
		}

		if (mFileNodeArray.size() <= index) {
			return result;
		}
		boolean isExist = false;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i ++) {
			View child = getChildAt(i);
			if (child.getId() == index) {
				isExist = true;
				break;
			}
		}

		return isExist;
	}

	private boolean getIsCurr(int index) {
		return index == mCurScreen;
	}

	/**
	 * Setting the id to the page index is what every lookup here relies on, and laying out at once
	 * places the page before the next onLayout.
	 */
	private void createChildView(int index) {
		PhotoImageViewLayout imageShow = new PhotoImageViewLayout(mContext, mFileNodeArray.get(index), index, getIsCurr(index), mCmdHandler);
		imageShow.setId(index);
		addView(imageShow);
		setChildViewLocation(imageShow, index);
	}

	public void recycleAllBmp() {
		removeAllViews();
	}

	/**
	 * 回收当前画面位置上的图像资源
	 */
	public void recycleCurBmp(int curIndex) {
		// curIndex is a position in getChildAt order, not a page id, so it may differ from the
		// page with that number.
		recycleCustomPage(curIndex);
	}

	private void setChildViewLocation(View view, int index) {
		// With width 1080 and index 2 the child spans 2160 to 3240 horizontally, from 0 to the
		// measured height.
		int left = index * mChildViewWidth;
		int top = 0;
		view.layout(left, top, left + mChildViewWidth, mChildViewHeigth);

	}

	/**
	 * 回收移除图片资源
	 * @param view
	 */
	private void recycleRemovePage(View view) {

		try {
			// Only the bitmap of a view already detached by the caller is recycled; failures are
			// logged and swallowed.
			if(view instanceof PhotoImageViewLayout) {
				Bitmap bm = ((PhotoImageViewLayout) view).getBitmap();
				if (null != bm && !bm.isRecycled()) {
					bm.recycle();
					((PhotoImageViewLayout) view).setBitmapNull();
					System.gc();
				}
			}
		}catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	private void recycleCustomPage(int curIndex) {

		try {
			View view = getChildAt(curIndex);
			// The child is detached first and its bitmap is recycled afterwards.
			removeViewAt(curIndex);

			if (view instanceof PhotoImageViewLayout) {
				Bitmap bm = ((PhotoImageViewLayout) view).getBitmap();
				if (null != bm && !bm.isRecycled()) {
					bm.recycle();
					((PhotoImageViewLayout) view).setBitmapNull();
					System.gc();
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "recycle error:" + e.toString());
			LogWD.writeMsg(e);
		}
	}

	/**
	 * 回收页面信息
	 * @param index 当前页，只保留其左右相邻的页面
	 */
	public void removePageView(int index) {
		int i = 0;
		while (i < getChildCount()) {
			View view = getChildAt(i);

			int id = view.getId();
			//是邻近的数剧还留着
			if(id > index + 1 || id < index - 1) {
				removeViewAt(i);
				recycleRemovePage(view);
			} else {
				i ++;
			}
		}
	}

	/**
	 * 手指移开屏幕后决定留在哪个页面上
	 */
	public void snapToDestination() {

		final int screenHalfWidth = getWidth();
		// Rounds to the nearest page using the full width: with width 1000 and scrollX 1600, (1600
		// + 500) / 1000 = 2.
		int destScreen = (getScrollX() + screenHalfWidth / 2) / screenHalfWidth;

		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		// The handler receives the unclamped value, so requests such as -1 or past the end reach
		// it as given.
		App.sendCommandHandlerMessage(mCmdHandler, HANDLER_MESSAGE_ALTER_CURRSCREEN, whichScreen, -1, App.DEFAULT_Obj);
		whichScreen = Math.max(0, Math.min(whichScreen, mPageCount - 1));
		// If the view is already aligned on that page, nothing animates, and neither mCurScreen
		// nor the children change.
		if (getScrollX() != (getWidth() * whichScreen)) {

			final int delta = (getWidth() * whichScreen) - getScrollX();//平缓的移动就scrollX重新定位就好

			mScroller.startScroll(getScrollX(), 0, //Start scrolling by providing a starting point and the distance to travel
					delta, 0, 500);

			mCurScreen = whichScreen;

			invalidate();       // Redraw the layout (View的方法，简单来说就是个重绘)       
			// 由父控件管理子控件的加载
			showGridView();

		}
	}

	/**
	 * 跳转到指定页面
	 * @param whichScreen
	 */
	public void setToScreen(int whichScreen) {
		// Jumps without animation; with no pages, the clamp gives 0.
		whichScreen = Math.max(0, Math.min(whichScreen, mPageCount - 1));

		mCurScreen = whichScreen;
		this.scrollTo(mCurScreen * getWidth(), 0);
		LogWD.writeMsg(this, 8, "getWidth "+getWidth());
		invalidate();
		showGridView();

	}

	/**
	 * 离散滑动效果
	 * @param whichScreen
	 */
	private void snapToScreenForCircle(int whichScreen) {
		if(whichScreen >= mPageCount) {
			whichScreen = 0;
		}

		// Wrapping from the last page to page 0 jumps instantly instead of animating back across
		// every page.
		if (whichScreen == 0) {
			setToScreen(whichScreen);
		} else {
			snapToScreen(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; postInvalidate schedules another draw, which
		// calls computeScroll again until it ends.
		if (mScroller.computeScrollOffset()) {     //判断滚动是否完成
			scrollTo(mScroller.getCurrX(),mScroller.getCurrY());//调用此句代码，将触发该方法的重复调用，实现效果

			postInvalidate();  //View的方法，强制重画

		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent ev) {
		mGestureScanner.onTouchEvent(ev);

		// Obtained lazily for each gesture and released on ACTION_UP.
		if(mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch(action) {
		case MotionEvent.ACTION_DOWN:
			if(!mScroller.isFinished()){ 
				mScroller.abortAnimation();          //停止Scroller的当前滚动
			}
			mLastMotionX = x;                   //初步判断可以滚动；
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward higher page indices.
			final int deltaX = (int)(mLastMotionX-x);  //取得水平方向的移动距离
			mLastMotionX = x;                           //更新x位置
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:

			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);  //计算保存当前的速度；

			int velocityX = (int)velocityTracker.getXVelocity();        
			// A fast rightward fling goes to the previous page; on the first page it falls through
			// to nearest-page snapping.
			if(velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				//此种情况下，拖动没有滚动到大于1/2，而是仅仅在左移动和右移的界限
				snapToScreen(mCurScreen - 1);                             	//如果速度大于设定的最小快速速度且current>0，就向左移动；				
			}
			else if(velocityX < -SNAP_VELOCITY && mCurScreen < (mPageCount - 1)){
				snapToScreen(mCurScreen + 1);                              	//否则就像前方拖动；
			}
			else{
				snapToDestination();                                       	//否则就滚动到屏幕中间的状态的那个子屏幕上；
			}

			isDownloadComplete = false;

			if(mVelocityTracker != null){
				mVelocityTracker.recycle();
				mVelocityTracker = null;                      //将其释放掉，置null；
			}
			mTouchState = TOUCH_STATE_REST;                   //设置focus状态为休闲态；
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}	

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once scrolling, every further move is taken without re-checking the distance.
		if((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)){
			return true;
		}

		final float x = ev.getX();

		switch(action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A down during a running animation counts as scrolling at once, so the layout keeps
			// the gesture instead of a child.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;   //判断mScroller滚动是否完成；

			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int)Math.abs(mLastMotionX - x);
			// The horizontal distance must exceed the touch slop plus 10 dp; with a slop of 24 px
			// and 10 dp = 30 px, xDiff must pass 54.
			int dip10InPixel = AppSrceenInfo.getInstance().dip2px(10f);
			if(xDiff - dip10InPixel > mTouchSlop ) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		// Returning true routes the rest of the gesture to onTouchEvent, which never saw the down
		// event, so it relies on mLastMotionX set above.
		return mTouchState != TOUCH_STATE_REST;

	}
	/**
	 * Keeps the default gesture behaviour; the single-tap hook only returns the superclass result.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		// 单击抬起时触发
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			
			return super.onSingleTapUp(ev);
		}
	}

}
