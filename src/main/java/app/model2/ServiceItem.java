/*
 * Plain holder for a service entry. Only url has an accessor.
 */
package app.model2;

public class ServiceItem
{
	public String code;
	public String name;
	public String url;
	public String icon;
	public String label;
	public Object payload;

	public String getUrl()
	{
		return this.url;
	}
}
