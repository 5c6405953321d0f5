/*
 * Reports registered views that come into the visible area, sending their ids through
 * ExposureCallback. scroll runs at most once per 60 ms. Each pass first reports pending ids whose
 * views are now visible, then marks every invisible registered view as pending again. A view is
 * therefore reported again only after it has left the area. tryToShowSignViews marks all
 * registered views as pending and reports the visible ones immediately. Exceptions in both entry
 * points are swallowed.
 */
package app.trace.util

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes

class ViewExposureTracker{
	private val scrollIntervalMs=60//在多少毫秒内判断是否是重复滑动
	private var lastScrollTime = 0L//上一次滑动的时间
	val callback:ExposureCallback
	var area:Rect?=null	//屏幕可视区域
	//曝光需要监听的View
	private val registeredViews=SparseArray<View>()
	/**
	 * Ids to report the next time their view is found visible; ids removed from registeredViews
	 * may remain here and are skipped.
	 */
	private var pendingViewIds= HashSet<Int>()//等待执行可视化的
	private val visibleViewIds:MutableList<Int> = mutableListOf()//新的可视数据

	constructor(callback: ExposureCallback){
		this.callback=callback
	}

	/**
	 * 判断等待可视化View是否出现在屏幕中并做记录
	 */
	private fun collectVisibleViews(){
		// With nothing pending, no callback fires and the previous result list is left as it was.
		if(pendingViewIds.isNullOrEmpty())return
		visibleViewIds.clear()
		var iterator=pendingViewIds.iterator()
		while(iterator.hasNext()){
			val viewId=iterator.next()
			val view=registeredViews[viewId]
			if(view!=null && ScreenUtils.checkViewIsVisiable(view,area)){
				// Removing the id makes each pending view report once until markInvisibleViews
				// adds it back.
				iterator.remove()
				visibleViewIds.add(viewId)
			}
		}
		if(visibleViewIds.size>0){
			// The same list instance is cleared on the next collection, so a callback that keeps
			// the ids must copy them.
			callback.showViews(visibleViewIds)
		}
	}

	/**
	 * 将已经不在屏幕的Views ID存起来
	 */
	private fun markInvisibleViews(){
		val size=registeredViews.size()
		for(i in 0 until size){
			val viewId=registeredViews.keyAt(i)
			val view=registeredViews[viewId]
			if(!ScreenUtils.checkViewIsVisiable(view,area)){
				pendingViewIds.add(viewId)
			}
		}
	}
	/**
	 * 注册曝光Views
	 */
	fun registerView(@IdRes viewId:Int,view:View){
		// The view is registered only if its id matches, so passing id A with a view whose id is B
		// does nothing.
		if(view.id!=viewId)return
		registeredViews.put(viewId,view)
	}

	/**
	 * 清空注册曝光的View
	 */
	fun removeAllRegisterView(){
		registeredViews.clear()
	}

	/**
	 * 删除注册的View
	 */
	fun removeRegisterView(viewId:Int){
		registeredViews.remove(viewId)
	}

	/**
	 * 判断一个View要不要执行上报
	 */
	fun scroll(){
		try{
			//判断是不是快速均匀滑动→ 那不应该上报
			if(System.currentTimeMillis()-lastScrollTime > scrollIntervalMs){
				this.callback.onScrollToTrace()
				lastScrollTime=System.currentTimeMillis()
				if(registeredViews.size()==0)return
				this.collectVisibleViews()
				// This runs after collection, so a view leaving the area becomes pending only for
				// the next pass.
				markInvisibleViews()
			}
		}catch (e:Exception){

		}
	}

	/**
	 * 立即上报View
	 */
	fun tryToShowSignViews(){
		try{
			if(registeredViews.size()==0)return
			val size=registeredViews.size()
			for(i in 0 until size){
				pendingViewIds.add(registeredViews.keyAt(i))
			}
			this.collectVisibleViews()
		}catch (e:Exception){

		}
	}

	interface ExposureCallback{
		//需要曝光的Views
		fun showViews(visibleViewIds:List<Int>)
		//触发View上报
		fun onScrollToTrace()
	}



}
