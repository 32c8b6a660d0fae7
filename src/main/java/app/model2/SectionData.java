/*
 * Titled section of Record entries. The constructor starts the list empty.
 */
package app.model2;

import java.util.ArrayList;

public class SectionData
{
	public String title;
	public ArrayList<Record> entries;

	public SectionData()
	{
		this.entries = new ArrayList<>();
	}
}
