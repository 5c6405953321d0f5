/*
 * Requests three modules in one module-list call and checks that each reply is decoded according
 * to ResponseTypeRegistry. Module 1077 becomes a list of JumpEntity, 1011 a WorkListEntity, and a
 * module without a registered type stays as raw JSON text. The request parameter is built with
 * GeneralModule, and the call runs synchronously through blockingFirst.
 */
package jobs.response.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import testsupport.AppTest;

public class ModuleListDecodeTest extends AppTest {

    /** One module-list call gives each module's reply decoded to the type registered for its id (1077 jump entities, 1011 a job page); a module with no registered type keeps its raw text only. */
    @Test
    public void eachModuleIsDecodedToItsRegisteredType() {
        String param = new GeneralModule().addModule(ResponseTypeRegistry.jumpListCode).addModule(ResponseTypeRegistry.workListFirstCode)
                .addModule(ResponseTypeRegistry.moduleCodeOne).getModuleJsonData();
        // blockingFirst runs the API observable to its first value on the test thread, so no
        // idling is needed before the checks.
        List<HomePageModleEntry> entries = ApiFactory.create(JobApiService.class).getModuleList(param).blockingFirst().body().getData();
        // Indexing by group id makes the checks independent of the order the server returns
        // modules in; a repeated id would keep only the last entry.
        Map<Integer, HomePageModleEntry> byId = new HashMap<>();
        for (HomePageModleEntry entry : entries) {
            byId.put(entry.getGroupId(), entry);
        }
        List<?> jumps = (List<?>) byId.get(1077).getResponse().getData();
        assertFalse(jumps.isEmpty());
        JumpEntity first = (JumpEntity) jumps.get(0);
        assertTrue(first.image, first.image.startsWith(backend.getBaseUrl() + "img/"));
        assertTrue(byId.get(1011).getResponse().getData() instanceof WorkListEntity);
        assertFalse(((WorkListEntity) byId.get(1011).getResponse().getData()).getResults().isEmpty());
        // Module 1 has no registered type, so its response object stays null while getDataJson
        // keeps the raw body, which carries the server's code 4040.
        assertNull(byId.get(1).getResponse());
        assertTrue(byId.get(1).getDataJson().contains("4040"));
        // Three modules were asked for and three came back, so none was dropped for lacking a
        // type.
        assertEquals(3, entries.size());
    }
}
