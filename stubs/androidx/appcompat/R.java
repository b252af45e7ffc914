// Stand-in for the AppCompat resource ids the app names: the alert dialog theme, here the platform's.
package androidx.appcompat;

public final class R {
    public static final class style {
        public static final int Base_Theme_AppCompat_Dialog_Alert = android.R.style.Theme_Material_Light_Dialog_Alert;
    }
}
