/*
 * Checks the job detail's route model: the straight-line distance from the stored user location,
 * then walk, ride and bus plans joined into one commute text.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdatix.common.entity.RouteLineInfoEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.vm.WorkDistanceRouteViewModel;

import org.junit.Test;

import testsupport.AppTest;

public class RoutePlannerTest extends AppTest {

    /** The job's way (the detail's route view model): straight-line distance, then walk, ride and bus plans from the route service (the stand-in) in one commute text. */
    @Test
    public void commuteTextFromTheThreePlans() {
        SPUtil.setLatitude(app(), "30.27");
        SPUtil.setLongitude(app(), "120.15");
        WorkDistanceRouteViewModel route = new WorkDistanceRouteViewModel(app());
        // From 30.27,120.15 to 30.28,120.16 the latitude step is about 1.11 km and the longitude
        // step about 0.96 km. That puts the points about 1.47 km apart, shown as "1.5km".
        route.initWorkDistanceRote(30.28, 120.16);
        assertEquals("1.5km", route.getDistanceStr());
        idleUntil(() -> {
            RouteLineInfoEntity plans = route.getRouteLiveData().getValue();
            String text = plans == null ? "" : plans.getDefaultDistanceFormat();
            // The text is only built once the plans arrive, so the wait checks its labels: walk
            // first, then ride and bus.
            return text.startsWith("步行") && text.contains("骑行") && text.contains("公交");
        });
    }

    /** No plan gives an empty commute text. */
    @Test
    public void noPlanGivesNoText() {
        // When all plans are null, the commute text is "".
        assertTrue(new RouteLineInfoEntity(null, null, null, 0).getDefaultDistanceFormat().isEmpty());
    }
}
