/*
 * Pairs SearchHistoryView with SearchHistoryPresenter for a search page. The presenter loads,
 * clears and saves keywords and fetches recommendations. The view receives history entries, hint
 * texts, hot words and JumpEntity recommendations, and also declares searchNow and setSearchText
 * with the same single String parameter as SearchCallback.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryContract {

    public interface SearchHistoryView extends BaseView<SearchHistoryPresenter>{

        void setShowHistory(boolean showHistory);

        void setHintDefault(String text);

        /**
         * The parameter is typed as ArrayList rather than List, so callers must pass an ArrayList
         * or a subclass of it.
         */
        void setHintHot(ArrayList<HintDefaultEntity> hotList);

        void searchNow(String key);
        void setSearchText(String text);

    void onHistoryDataInited(List<HintDefaultEntity> historyEntityList);

        void showPerfectRecommend(List<JumpEntity> jumpEntityList);

    }

    public interface SearchHistoryPresenter extends IPresenter{


        void getHistoryData();

        void clearHistory();

        void saveKeyWord(String word);

        void getRecommendPerfect();

    }

}
