/*
 * Runs ClientIdentifyRequest on Robolectric against the local server that the base_url string
 * points to, and checks how a rejected CPF comes back. One shared listener stores whichever task
 * finished in done and sets succeeded only from onSuccess. So each test starts a request, waits
 * until done is non-null, and then reads the outcome from the request's error and token fields.
 */
package app.promo.api;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.promo.ui.StringIds;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.ralratro.mobitsplaza.JobScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientIdentifyRequestTest extends JobScreens {
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiRequestTask done;
    private boolean succeeded;

    private final ApiRequestTask.Listener listener = new ApiRequestTask.Listener() {
        @Override
        public void onSuccess(ApiRequestTask task) {
            done = task;
            succeeded = true;
        }

        @Override
        public void onError(ApiRequestTask task) {
            done = task;
        }
    };

    @Test
    public void theBaseUrlSettingReadThroughItsPinnedIdPointsAtThisMachine() {
        assertEquals("http://127.0.0.1:8089", context.getString(StringIds.base_url));
    }

    @Test
    public void anInvalidCpfFailsWithTheServersMessage() {
        ClientIdentifyRequest request = new ClientIdentifyRequest(context, listener, "111.111.111-11");
        request.start();
        // Waits for either callback; onError leaves succeeded false, which the next assertion
        // reads.
        await(() -> done != null);
        assertFalse(succeeded);
        // The error is an ErroConexaoException with code -400, and its message mentions CPF.
        assertEquals(-400, ((ErroConexaoException) request.error).getCodigo());
        assertTrue(((ErroConexaoException) request.error).getMensagem().contains("CPF"));
        // A failed identification leaves the token as the empty string rather than null.
        assertEquals("", request.token);
    }
}
