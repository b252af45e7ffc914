// Stand-in for the AppCompat style resource holder: the alert dialog theme, here the platform's.
package styles;

public final class Style {
    public static final int Base_Theme_AppCompat_Dialog_Alert = android.R.style.Theme_Material_Light_Dialog_Alert;
}
