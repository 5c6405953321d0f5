/*
 * Lays out one list adapter that mixes job rows with a banner row, up to two welfare rows and up
 * to four feed-ad rows. The Position and Type fields fix where each extra row sits. getSize,
 * getType and toDataSetPosition turn those fixed places into a total count, a layout code and an
 * index into sourceData. Each of the four ad slots keeps its own loaded ad, its own cached view,
 * its own per-slot manager and its own enabled flag. The load, view, remove and id methods all
 * choose a slot by matching a position against slot1Type through slot4Type. Removing a slot clears
 * its enabled flag, which shrinks the count and shifts the index mapping; refreshAdStatus turns
 * all four slots back on.
 */
package app.ad.feed2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;

import app.ad.feed.NativeFeedAdManager;
import app.ad.listener.FeedAdListener;
import app.ad.util.ADConstant;
import app.util.ListUtil;
import app.core.common.config.ActivityTypes;
import ad.callback.AdLoadListener;
import ad.callback.NativeAdLoader;

import java.util.List;

public class FeedAdManager {
   //位置 控制
   public int slot1Position = 4;
   /**
    * The Position fields feed the size thresholds in getSize. The ad-slot Type fields are the
    * adapter positions that getType, toDataSetPosition and the per-slot lookups compare against.
    */
   public int slot2Position = 8;
   public int slot3Position = 14;
   public int slot4Position = 20;

   //福利位类型
   public int welfareSlot1Type = 4;
   public int welfareSlot2Type = 8;
   //布局类型,布局类型跟着位置控制走
   public int slot1Type = 4;
   public int slot2Type = 8;
   public int slot3Type = 14;
   public int slot4Type = 20;
   //福利位广告位
   public int welfareSlot1Position = 4;
   public int welfareSlot2Position = 8;

   //头条Ttad
   public TTNativeExpressAd firstTtAd;
   public TTNativeExpressAd secondTtAd;
   public TTNativeExpressAd thirdTtAd;
   public TTNativeExpressAd fourthTtAd;
   //优量汇ylhad
   public NativeExpressADView firstYlhAd;
   public NativeExpressADView secondYlhAd;
   public NativeExpressADView thirdYlhAd;
   public NativeExpressADView fourthYlhAd;
   /**
    * Created lazily by the first getExpressAd call and cleared by destroy, so a later call builds
    * a new one.
    */
   public NativeAdLoader expressAdManager;
   public NativeFeedAdManager firstFeedAdManager;
   public NativeFeedAdManager secondFeedAdManager;
   public NativeFeedAdManager thirdFeedAdManager;
   public NativeFeedAdManager fourthFeedAdManager;
   public List<WorkEntity> sourceData;
   public List<JumpEntity> bannerList;
   public LocationResources bannerResources;
   /**
    * The adapter position of the banner row, set only when the banner list is non-empty.
    */
   public int bannerPosition;



   public View firstView;//记录关闭或者正常展示后的view
   public View secondView;
   public View thirdView;
   public View fourthView;

   //是否是首页
   public boolean homePage = true;

   /**
    * Every count, type and index check reads these flags. A remove method clears the flag for its
    * slot, and refreshAdStatus sets all four back to true.
    */
   public boolean slot1Enabled = true;
   public boolean slot2Enabled = true;
   public boolean slot3Enabled = true;
   public boolean slot4Enabled = true;
   //福利位开关默认关
   public boolean welfareSlot1Enabled = false;
   public boolean welfareSlot2Enabled = false;
   public NewerInfoResp newerInfo;


   /**
    * The welfare flags still hold their false defaults here, so adjustSlotsForBanner can only
    * shift one of the ad-slot types.
    */
   public FeedAdManager(List<WorkEntity> dataList, LocationResources locationResources, boolean isFirst) {
      this.sourceData = dataList;
      bannerResources = locationResources;
      if (bannerResources != null && !ListUtil.isEmpty(locationResources.getListData())) {
         bannerPosition = locationResources.getLocation();
         bannerList = locationResources.getListData();
         adjustSlotsForBanner();
      }
      this.homePage = isFirst;
   }

   /**
    * This constructor keeps the default layout, with no banner and no welfare rows.
    */
   public FeedAdManager(List<WorkEntity> dataList, boolean isFirst) {
      this.sourceData = dataList;
      this.homePage = isFirst;
   }

   /**
    * initSlotPositions must run before adjustSlotsForBanner, because the shift compares the banner
    * position with the welfare and slot layout that initSlotPositions sets.
    */
   public FeedAdManager(List<WorkEntity> dataList, LocationResources locationResources, boolean isFirst, final Context context, NewerInfoResp tip) {
      initSlotPositions(context);


      this.sourceData = dataList;
      newerInfo = tip;
      bannerResources = locationResources;
      if (bannerResources != null && !ListUtil.isEmpty(locationResources.getListData())) {
         bannerPosition = locationResources.getLocation();
         bannerList = locationResources.getListData();
         adjustSlotsForBanner();
      }
      homePage = isFirst;
   }

   /**
    * Only one slot is shifted, and welfare slots are checked before ad slots. For example, with
    * banner at 8 and no welfare slot there, slot2Type becomes 9. A shifted welfare slot moves its
    * Position and Type together.
    */
   private void adjustSlotsForBanner() {
      if (bannerPosition == welfareSlot1Type && welfareSlot1Enabled) {
         welfareSlot1Type = ++welfareSlot1Position;
      } else if (bannerPosition == welfareSlot2Type && welfareSlot2Enabled) {
         welfareSlot2Type = ++welfareSlot2Position;
      } else {
         if (bannerPosition == slot1Position) {//如果位置相同，优先处理广告
            slot1Type++;
         } else if (bannerPosition == slot2Position) {
            slot2Type++;
         } else if (bannerPosition == slot3Position) {
            slot3Type++;
         } else if (bannerPosition == slot4Position) {
            slot4Type++;
         }
      }
   }

   /**
    * When the ad switch is off, the defaults stay: welfare off and ads at 4, 8, 14 and 20. With
    * the new-user welfare flag set, welfare rows take 4 and 8 and the ads follow at 14, 20, 26 and
    * 32. Without that flag, only the second welfare row is used, at 4, and the ads take 8, 14, 20
    * and 26.
    */
   private void initSlotPositions(Context context) {
      if (!ActivityTypes.isHiddenAd(context, 5)) {//广告总开关
         if (SPUtil.getNerWelfareFlag(context)) {//新人福利 才有福利位一
            welfareSlot1Enabled = true;
            welfareSlot2Enabled = true;
            welfareSlot1Position = 4;
            welfareSlot1Type = 4;
            welfareSlot2Position = 8;
            welfareSlot2Type = 8;
            slot1Type = 14;
            slot1Position = 14;
            slot2Type = 20;
            slot2Position = 20;
            slot3Type = 26;
            slot3Position = 26;
            slot4Type = 32;
            slot4Position = 32;
         } else {
            welfareSlot1Enabled = false;
            welfareSlot2Enabled = true;
            welfareSlot2Position = 4;
            welfareSlot2Type = 4;
            slot1Type = 8;
            slot1Position = 8;
            slot2Type = 14;
            slot2Position = 14;
            slot3Type = 20;
            slot3Position = 20;
            slot4Type = 26;
            slot4Position = 26;
         }
      }
   }

   /**
    * Adds one extra row for each enabled slot, for the banner and for each enabled welfare row
    * once the data has at least as many items as that row's threshold. For example, with the
    * default layout and 10 jobs, slots 1 and 2 qualify, giving 12. A banner at 8 raises that to
    * 13.
    */
   public int getSize() {
      int size = 0;
      if (sourceData.size() >= slot1Position && slot1Enabled) {
         size++;
      }
      if (sourceData.size() >= slot2Position && slot2Enabled) {
         size++;
      }
      if (sourceData.size() >= slot3Position && slot3Enabled) {
         size++;
      }
      if (sourceData.size() >= slot4Position && slot4Enabled) {
         size++;
      }
      if (ListUtil.isNotEmpty(bannerList) && sourceData.size() >= bannerPosition) {
         size++;
      }

      if (sourceData.size() >= welfareSlot1Type && welfareSlot1Enabled) {
         size++;
      }

      if (sourceData.size() >= welfareSlot2Type && welfareSlot2Enabled) {
         size++;
      }
      size = size + sourceData.size();
      return size;
   }

   /**
    * Turns an adapter position into a sourceData index by subtracting one for each extra row that
    * sits strictly before it. The welfare and ad rows count only when ads are not hidden for this
    * page kind. For example, with welfare 2 at 4 and slot 1 at 8, position 10 maps to 10 - 2 = 8.
    * A position equal to a slot is not reduced for that slot.
    */
   public int toDataSetPosition(int position, Context context) {
      int size = position;
      if (ListUtil.isNotEmpty(bannerList) && position > bannerPosition) {
         size--;
      }
      if (!ActivityTypes.isHiddenAd(context, homePage ? 29 : 30)) {
         if (position > welfareSlot1Position && welfareSlot1Enabled) {
            size--;
         }
         if (position > welfareSlot2Position && welfareSlot2Enabled) {
            size--;
         }
         if (position > slot1Type && slot1Enabled) {
            size--;
         }
         if (position > slot2Type && slot2Enabled) {
            size--;
         }
         if (position > slot3Type && slot3Enabled) {
            size--;
         }
         if (position > slot4Type && slot4Enabled) {
            size--;
         }
      }

      return size;
   }

   /**
    * 获取显示类型，那一个布局
    * 41: banner, 40: 普通条目, 51/52: 福利位, 50: 信息流广告
    */
   public int getType(int position, Context context) {
      // The banner is checked before the ad-hidden test, so it still shows when ads are hidden.
      // Only after that do the welfare and ad rows get a chance to claim the position.
      if (ListUtil.isNotEmpty(bannerList) && bannerPosition == position) {
         return 41;
      }
      if (homePage && ActivityTypes.isHiddenAd(context, 29)) {
         return 40;
      }
      if (!homePage && ActivityTypes.isHiddenAd(context, 30)) {
         return 40;
      }
      if (welfareSlot1Enabled && position == welfareSlot1Type) {
         return 51;
      }
      if (welfareSlot2Enabled && position == welfareSlot2Type) {
         return 52;
      }
      if ((position == slot1Type && slot1Enabled)
              || (position == slot2Type && slot2Enabled)
              || (position == slot3Type && slot3Enabled)
              || (position == slot4Type && slot4Enabled)) {
         return 50;
      }
      return 40;
   }

   /**
    * Returns "0" when the position is not one of the four ad slot types.
    */
   public String  getAdCodeId(int position) {
      if (position == slot2Type) {
         //请求广告位2
         return AdProvider.secondAdCode;
      } else if (position == slot1Type) {
         //请求广告位1
         return AdProvider.firstAdCode;
      } else if (position == slot3Type) {
         //请求广告位3
         return AdProvider.thirdAdCode;
      } else if (position == slot4Type) {
         //请求广告位4
         return AdProvider.fourthAdCode;
      }
      return "0";
   }

   /**
    * Returns the slot number from 1 to 4, or 0 when the position is not an ad slot.
    */
   public long getTrackerId(int position) {
      if (position == slot2Type) {
         return 2;
      } else if (position == slot1Type) {
         return 1;
      } else if (position == slot3Type) {
         return 3;
      } else if (position == slot4Type) {
         return 4;
      }
      return 0;
   }

   /**
    * 获取banner数量
    */
   public int bannerSize() {
      int size = 0;
      if (ListUtil.isNotEmpty(bannerList) && sourceData.size() >= bannerPosition) {
         size++;
      }
      return size;
   }

   //获取广告view
   public View getView(int position) {
      // The cached view is keyed by the slot type. Any other position returns null.
      if (position == slot1Type) {
         return firstView;
      } else if (position == slot2Type) {
         return secondView;
      } else if (position == slot3Type) {
         return thirdView;
      } else if (position == slot4Type) {
         return fourthView;
      }
      return null;
   }

   /**
    * 往信息流 view里面添加广告view
    */
   public void putView(int position, View view) {
      // A position that matches no slot type is ignored, and no view is stored.
      if (position == slot1Type) {
         firstView = view;
      } else if (position == slot2Type) {
         secondView = view;
      } else if (position == slot3Type) {
         thirdView = view;
      } else if (position == slot4Type) {
         fourthView = view;
      }
   }

   //移除指定位置的广告
   public void removeFormPosition(int position) {
      // Once a slot is removed, getType stops returning the ad code for it, and both getSize and
      // toDataSetPosition stop counting it.
      if (position == slot1Type) {
         removeFirstExpressAd();
      } else if (position == slot2Type) {
         removeSeconedExpressAd();
      } else if (position == slot3Type) {
         removeThiExpressAd();
      } else if (position == slot4Type) {
         removeFourThExpressAd();
      }
   }

   /**
    * 移除第一个广告位置同时销毁第一个广告
    */
   public void removeFirstExpressAd() {
      // Drops this slot's loaded ads and cached view, destroys its per-slot manager, and disables
      // the slot. The other three remove methods do the same for their own slots.
      firstTtAd = null;
      firstYlhAd = null;
      firstView = null;
      if (firstFeedAdManager != null) {
         firstFeedAdManager.destroy();
         firstFeedAdManager = null;
      }
      slot1Enabled = false;
   }

   public void removeSeconedExpressAd() {
      secondTtAd = null;
      secondYlhAd = null;
      secondView = null;
      if (secondFeedAdManager != null) {
         secondFeedAdManager.destroy();
         secondFeedAdManager = null;
      }
      slot2Enabled = false;
   }

   public void removeThiExpressAd() {
      thirdTtAd = null;
      thirdYlhAd = null;
      thirdView = null;
      if (thirdFeedAdManager != null) {
         thirdFeedAdManager.destroy();
         thirdFeedAdManager = null;
      }
      slot3Enabled = false;
   }

   public void removeFourThExpressAd() {
      fourthTtAd = null;
      fourthYlhAd = null;
      fourthView = null;
      if (fourthFeedAdManager != null) {
         fourthFeedAdManager.destroy();
         fourthFeedAdManager = null;
      }
      slot4Enabled = false;
   }

   //按前面已移除的广告view数量修正位置
   public int getRemoveAdPos(final int position) {
      int index = 0;
      if (position == slot1Type) {
         index = 0;
      } else if (position == slot2Type) {
         index = firstView != null ? 0 : 1;
      } else if (position == slot3Type) {
         index = firstView != null ? 0 : 1;
         index = secondView != null ? index : index + 1;
      } else if (position == slot4Type) {
         index = firstView != null ? 0 : 1;
         index = secondView != null ? index : index + 1;
         index = thirdView != null ? index : index + 1;
      }
      return position - index;
   }


   /**
    * 获取原始数据集合{信息流列表}
    */
   public List<WorkEntity> getSourceData() {
      return sourceData;
   }

   /**
    * 设置原始数据列表
    */
   public void setSourceData(List<WorkEntity> sourceData) {
      this.sourceData = sourceData;
   }

   /**
    * 信息流列表添加数据
    */
   public void addSourceData(List<WorkEntity> sourceData) {
      // Appends into the same list object held in sourceData, so a caller holding that list sees
      // the new items. When no list is held, the call does nothing.
      if (this.sourceData != null)
         this.sourceData.addAll(sourceData);
   }

   /**
    * 获取bannerlist
    */
   public List<JumpEntity> getBannerList() {
      return bannerList;
   }

   /**
    * A true flag selects the HOME_ ids and a false flag the LIST_ ids. The result is null when pos
    * matches no slot type.
    */
   public String groMorExpressAdId(boolean isSecondTitle, int pos) {
      if (isSecondTitle) {
         if (pos == slot1Type) {
            return ADConstant.HOME_FIRST_FEED_ID;
         } else if (pos == slot2Type) {
            return ADConstant.HOME_SECOND_FEED_ID;
         } else if (pos == slot3Type) {
            return ADConstant.HOME_THIRD_FEED_ID;
         } else if (pos == slot4Type) {
            return ADConstant.HOME_FOURTH_FEED_ID;
         }
      } else {
         if (pos == slot1Type) {
            return ADConstant.LIST_FIRST_FEED_ID;
         } else if (pos == slot2Type) {
            return ADConstant.LIST_SECOND_FEED_ID;
         } else if (pos == slot3Type) {
            return ADConstant.LIST_THIRD_FEED_ID;
         } else if (pos == slot4Type) {
            return ADConstant.LIST_FOURTH_FEED_ID;
         }
      }
      return null;
   }

   /**
    * Builds a new manager for the matching slot and stores it, so that removeFormPosition and
    * destroy can reach it later. Returns null when pos matches no slot.
    */
   public NativeFeedAdManager groMoreFeedAdManager(Context context, boolean isSecondTitle, int pos) {
      NativeFeedAdManager nativeFeedAdManager = null;
      String id = groMorExpressAdId(isSecondTitle, pos);
      if (pos == slot1Type) {
         firstFeedAdManager = new NativeFeedAdManager(context, id);
         nativeFeedAdManager = firstFeedAdManager;
      } else if (pos == slot2Type) {
         secondFeedAdManager = new NativeFeedAdManager(context, id);
         nativeFeedAdManager = secondFeedAdManager;
      } else if (pos == slot3Type) {
         thirdFeedAdManager = new NativeFeedAdManager(context, id);
         nativeFeedAdManager = thirdFeedAdManager;
      } else if (pos == slot4Type) {
         fourthFeedAdManager = new NativeFeedAdManager(context, id);
         nativeFeedAdManager = fourthFeedAdManager;
      }
      return nativeFeedAdManager;
   }

   /**
    * 加载优量汇和穿山甲信息流广告
    */
   public void getExpressAd(final int position, Context context, int count, final NativeAdLoader.AdLoadCallback callback, NativeAdLoader.AdInteractionListener adInteractionListener) {
      // The page kind is fixed when the loader is first created. Changing homePage afterwards does
      // not swap it.
      if (expressAdManager == null) {
         expressAdManager = AdProvider.getAdManager(context, homePage);
      }
      AdLoadListener adLoadListener = new AdLoadListener() {
         @Override
         public void onError(int code, String message) {
            callback.onError(code, message);
         }

         @Override
         public void onNativeExpressAdLoad(List<TTNativeExpressAd> nativeExpressAds) {
            // Only the first ad is used. An empty result passes null to the callback and stores
            // nothing.
            if (ListUtil.isEmpty(nativeExpressAds)) {
               callback.onNativeExpressAdLoad(null);
               return;
            }
            callback.onNativeExpressAdLoad(nativeExpressAds.get(0));
            // The ad is stored in its slot field only so that destroy can release it later.
            if (position == slot1Type) {
               firstTtAd = nativeExpressAds.get(0);
            } else if (position == slot2Type) {
               secondTtAd = nativeExpressAds.get(0);
            } else if (position == slot3Type) {
               thirdTtAd = nativeExpressAds.get(0);
            } else if (position == slot4Type) {
               fourthTtAd = nativeExpressAds.get(0);
            }
         }

         @Override
         public void onYlhNativeExpressAdLoad(List<NativeExpressADView> nativeExpressADViews) {
            if (ListUtil.isEmpty(nativeExpressADViews)) {
               callback.onYlhNativeExpressAdLoad(null);
               return;
            }
            callback.onYlhNativeExpressAdLoad(nativeExpressADViews.get(0));
            if (position == slot1Type) {
               firstYlhAd = nativeExpressADViews.get(0);
            } else if (position == slot2Type) {
               secondYlhAd = nativeExpressADViews.get(0);
            } else if (position == slot3Type) {
               thirdYlhAd = nativeExpressADViews.get(0);
            } else if (position == slot4Type) {
               fourthYlhAd = nativeExpressADViews.get(0);
            }
         }
      };
      // Loading needs an Activity. Any other context reports error code 0 and makes no request.
      if (context instanceof Activity) {
         String adCode = "";
         if (position == slot1Type) {
            //请求广告位1
            adCode = AdProvider.firstAdCode;
         } else if (position == slot2Type) {
            //请求广告位2
            adCode = AdProvider.secondAdCode;
         } else if (position == slot3Type) {
            //请求广告位3
            adCode = AdProvider.thirdAdCode;
         } else if (position == slot4Type) {
            //请求广告位4
            adCode = AdProvider.fourthAdCode;
         }
         expressAdManager.loadListAd((Activity) context, count, adCode, adLoadListener, adInteractionListener);
      } else {
         callback.onError(0, "qtsAdError: context Not instanceOf Activity");
      }
   }

   /**
    * 加载GroMore信息流广告
    */
   public void getGroMoreExpressAd(final int position, Context context, int count, final FeedAdListener listener) {
      // homePage is passed as the flag that picks the HOME_ or LIST_ ad ids.
      final NativeFeedAdManager nativeFeedAdManager = groMoreFeedAdManager(context, homePage, position);
      if (nativeFeedAdManager == null) {
         return;
      }
      // Only render success and selection are passed on to the caller's listener. Load failure,
      // load, click and show stop here.
      nativeFeedAdManager.loadAdWithCallback(count, new FeedAdListener() {
         @Override
         public void onAdLoadedFail() {
         }

         @Override
         public void onRenderSuccess(float width, float height, @NonNull GMNativeAd nativeAd) {
            listener.onRenderSuccess(width, height, nativeAd);
         }

         @Override
         public void onAdLoaded(@NonNull GMNativeAd ad) {
            String adTag = " onAdLoaded" + position;
         }

         @Override
         public void onSelected(int pos, @Nullable String value) {
            listener.onSelected(pos, value);
         }

         @Override
         public void onAdClick() {
         }

         @Override
         public void onAdShow() {
         }

      });
   }

   /**
    * 清除所有广告
    */
   public void refreshAdStatus() {
      // Every slot is removed first and then switched back on, so each one must load again with
      // fresh state.
      removeFirstExpressAd();
      removeSeconedExpressAd();
      removeThiExpressAd();
      removeFourThExpressAd();
      slot1Enabled = true;
      slot2Enabled = true;
      slot3Enabled = true;
      slot4Enabled = true;
   }

   public boolean adIsHomePage() {
      return homePage;
   }

   /**
    * 销毁数据
    */
   public void destroy() {
      // Releases every loaded ad and every per-slot manager. Only expressAdManager is set to null
      // here.
      if (firstTtAd != null) {
         firstTtAd.destroy();
      }
      if (secondTtAd != null) {
         secondTtAd.destroy();
      }
      if (thirdTtAd != null) {
         thirdTtAd.destroy();
      }
      if (fourthTtAd != null) {
         fourthTtAd.destroy();
      }
      if (firstYlhAd != null) {
         firstYlhAd.destroy();
      }
      if (secondYlhAd != null) {
         secondYlhAd.destroy();
      }
      if (thirdYlhAd != null) {
         thirdYlhAd.destroy();
      }
      if (fourthYlhAd != null) {
         fourthYlhAd.destroy();
      }
      if (firstFeedAdManager != null) {
         firstFeedAdManager.destroy();
      }
      if (secondFeedAdManager != null) {
         secondFeedAdManager.destroy();
      }
      if (thirdFeedAdManager != null) {
         thirdFeedAdManager.destroy();
      }
      if (fourthFeedAdManager != null) {
         fourthFeedAdManager.destroy();
      }
      expressAdManager = null;

   }

   public LocationResources getBannerResources() {
      return bannerResources;
   }

   public void setBannerResources(LocationResources bannerResources) {
      this.bannerResources = bannerResources;
   }


   public void setBannerList(List<JumpEntity> bannerList) {
      this.bannerList = bannerList;
   }

   public NewerInfoResp getNewerInfoResp() {
      return newerInfo;
   }

}
