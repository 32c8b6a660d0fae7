package app.promo.api;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.promo.ui.StringIds;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientIdentifyRequestTest {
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

    @Before
    public void startServer() {
        TestServer.start();
    }

    private ClientIdentifyRequest identify(String cpf) {
        ClientIdentifyRequest request = new ClientIdentifyRequest(context, listener, cpf);
        request.start();
        TestServer.await(() -> done != null);
        return request;
    }

    @Test
    public void theBaseUrlSettingReadThroughItsPinnedIdPointsAtThisMachine() {
        assertEquals("http://127.0.0.1:8089", context.getString(StringIds.base_url));
    }

    @Test
    public void anUnknownCpfFailsWith404AndKeepsTheSessionToken() {
        ClientIdentifyRequest request = identify("314.159.265-90");
        assertFalse(succeeded);
        assertEquals(-404, ((ErroConexaoException) request.error).getCodigo());
        assertFalse(request.token.isEmpty());
    }

    @Test
    public void anInvalidCpfFailsWithTheServersMessage() {
        ClientIdentifyRequest request = identify("111.111.111-11");
        assertFalse(succeeded);
        assertEquals(-400, ((ErroConexaoException) request.error).getCodigo());
        assertTrue(((ErroConexaoException) request.error).getMensagem().contains("CPF"));
        assertEquals("", request.token);
    }
}
