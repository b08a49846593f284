/*
 * Handles dialog button clicks by taking no action, and the Flashtest_Check passed to the
 * constructor is not kept.
 */
package obmetia.control;

import android.content.DialogInterface;

import com.fenletia.obmetia.Flashtest_Check;

public class FlashtestDialogClickListener implements DialogInterface.OnClickListener {
    public FlashtestDialogClickListener(Flashtest_Check flashtestCheck) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
