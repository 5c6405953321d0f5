/*
 * Pairs SimilarityView with SimilarityPresenter. The presenter is started with a part id and then
 * loads more with no arguments, so the part id and paging position have to be kept between calls.
 * The view receives RecommendWorkEntity lists.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.RecommendWorkEntity;

import java.util.List;

public interface SimilarityContract {

    interface SimilarityView extends BaseView<SimilarityPresenter> {

        void showRecommendJob(List<RecommendWorkEntity> list);

        void refreshComplete();
    }

    interface SimilarityPresenter extends IPresenter {

        void getSimilarityJobs(String partId);

        //加载更多
        void loadMoreSimilarityJobs();

    }

}
