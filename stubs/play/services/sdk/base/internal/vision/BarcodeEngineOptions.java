// Stand-in for Mobile Vision's barcode detector options under the alias play.services.sdk.base.internal.vision.BarcodeEngineOptions.
package play.services.sdk.base.internal.vision;

public class BarcodeEngineOptions extends d.d.a.c.j.m.u2 {
    public int formats;
}
