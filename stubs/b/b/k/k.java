// Stand-in for androidx.appcompat.app.AppCompatActivity under its shrunk name.
package b.b.k;

public class k extends androidx.appcompat.app.AppCompatActivity {
}
