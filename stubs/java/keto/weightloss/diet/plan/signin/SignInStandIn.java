/*
 * Stand-in for the sign-in service, which can't be had here: it signs in a local user on this
 * device, with no account service. A dialog with a name field and a Sign in button.
 */
package keto.weightloss.diet.plan.signin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public final class SignInStandIn {

    private SignInStandIn() {
    }

    /**
     * Shows the dialog; Sign in signs in the local user "local-&lt;name&gt;" and keeps it in
     * BaseValues.prefs ("logged_in", "cookBkId"), where BaseValues reads it on the next start.
     */
    public static void show(Context context) {
        final EditText name = new EditText(context);
        name.setHint(R.string.sign_in_name);
        new AlertDialog.Builder(context).setTitle(R.string.sign_in).setMessage(R.string.sign_in_local).setView(name)
                .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseValues.logged_in = true;
                        BaseValues.cookBkId = "local-" + name.getText().toString().trim();
                        BaseValues.prefs.edit().putBoolean("logged_in", true).putString("cookBkId", BaseValues.cookBkId).apply();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
