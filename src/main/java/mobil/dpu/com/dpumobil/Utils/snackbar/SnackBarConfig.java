/*
 * Declares two int constants, implicitly static and final, on an annotation type.
 */
package mobil.dpu.com.dpumobil.Utils.snackbar;

public @interface SnackBarConfig {

    int ANIMATION = 300;
    int TIME_INTERVAL = 3500;

}
