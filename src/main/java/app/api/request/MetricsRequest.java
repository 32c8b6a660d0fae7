/*
 * Reports the outcome of another API request to a metrics endpoint as a JSON POST. The constructor
 * copies the status code, request parameters and response text from the given request, and adds
 * the device model and the app version. getBody serializes these values together with the type,
 * uuid, ticket, error label and error flag. The headers carry a token read from a string resource.
 * execute hands the task to AsyncTask's thread pool, so it can run alongside other tasks instead
 * of queueing on the serial executor.
 */
package app.api.request;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MetricsRequest extends ApiRequest
{
	public String type;
	public String errorLabel;
	public String deviceUuid;
	public String ticket;
	public String statusCode;
	public String parameters;
	public String response;
	public String deviceModel;
	public String appVersion;
	public boolean hasError;

	public MetricsRequest(ApiRequest apiRequest, String type, String deviceUuid, String ticket)
	{
		super(null);
		this.type = type;
		this.deviceUuid = deviceUuid;
		this.ticket = ticket;
		// The code is kept as text, so for example 404 is sent as the JSON string "404".
		statusCode = String.valueOf(apiRequest.getStatusCode());
		parameters = apiRequest.getRequestParams();
		response = apiRequest.getResponseText();
		deviceModel = Build.MODEL;

		try
		{
			// If the package lookup fails, appVersion stays null. JSONObject.put then drops the
			// "versao_do_aplicativo" key from the body.
			appVersion = ActivityLauncher.context.getPackageManager().getPackageInfo(ActivityLauncher.context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
	}

	@Override
	public Map<String, String> getHeaders()
	{
		Map<String, String> headers = new HashMap<>();

		headers.put("Authorization", "Token " + ActivityLauncher.context.getResources().getString(AppStrings.id_parkmonit));
		headers.put("Content-Type", "application/json");
		return headers;
	}

	@Override
	public HttpEntity getBody()
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("tipo", type);
			obj.put("uuid", deviceUuid);
			obj.put("versao_do_aplicativo", appVersion);
			obj.put("plataforma", "android");
			obj.put("modelo_do_aparelho", deviceModel);
			obj.put("ticket", ticket);
			obj.put("parametros", parameters);
			obj.put("status_code", statusCode);
			obj.put("resposta", response);
			// The constructor never sets errorLabel. Unless a caller assigns it, the null value
			// makes put omit "label_erro".
			obj.put("label_erro", errorLabel);
			obj.put("erro", hasError);
			return new StringEntity(obj.toString(), "UTF-8");
		}
		catch (Throwable e)
		{
			// Checked exceptions from JSON building or entity encoding are rethrown unwrapped. The
			// throw statement only tells the compiler that this path never returns.
			throw MetricsRequest.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public String getPath()
	{
		return "/api/v1/metricas";
	}

	@Override
	public String getUrl()
	{
		// getUrl repeats the path literal instead of calling getPath, so the two strings must be
		// changed together.
		return ActivityLauncher.context.getResources().getString(AppStrings.base_url_parkmonit) + "/api/v1/metricas";
	}

	@Override
	public Object parseResponse(String responseText)
	{
		// The endpoint's reply is not parsed, so the request's result is always null.
		return null;
	}

	@Override
	public String getMethod()
	{
		return "POST";
	}

	@Override
	public void execute()
	{
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Rethrows the exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
