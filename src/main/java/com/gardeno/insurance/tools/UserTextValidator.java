/*
 * Checks EditText and RatingBar input on forms: each public check returns true when the input
 * passes, and otherwise shows a short Toast and plays a shake animation on the failing view.
 * Length checks share validateLength, which tests for an empty value before testing the minimum
 * length, so an empty field always gets the "required" message. Email checks use a regex compiled
 * once in the constructor.
 */
package com.gardeno.insurance.tools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserTextValidator {

    private Pattern patternEmail;
    private Matcher matcher;

    /**
     * Accepts a local part made of letters, digits and a set of punctuation, then one '@', then a
     * domain of at least two dot-separated labels of letters, digits or hyphens.
     */
    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$";

    public UserTextValidator() {
        patternEmail = Pattern.compile(EMAIL_PATTERN);
    }

    public boolean validateText(EditText view) {
        // The int argument is the minimum character count: 1 for text, 2 for user names, 6 for
        // passwords and 9 for phone digits.
        return validateLength(view, view.getText().toString(), 1, "Name is required", "Not a valid name");
    }

    public boolean validateUserName(EditText view) {
        return validateLength(view, view.getText().toString(), 2, "Name is required", "Not a valid name");
    }

    public boolean validatePassword(EditText view) {
        return validateLength(view, view.getText().toString(), 6, "Password is required", "Not a valid password");
    }

    public boolean validatePhoneNumber(EditText view) {
        // Non-digits are dropped before counting, so "(555) 123-45" becomes "55512345", eight
        // digits, which fails the nine-digit minimum.
        return validateLength(view, view.getText().toString().replaceAll("[^\\d]", ""), 9, "Phone number is required", "Phone a valid card number");
    }

    /**
     * Returns false with no message when view is null.
     */
    public boolean validateEmail(EditText view) {
        boolean isValid = false;

        if (view != null) {

            //Handle empty stuff...
            boolean isItEmpty = view.getText().toString().isEmpty();
            boolean isItValid = validateEmail(view.getText().toString());

            if (isItEmpty) {

                showToast(view.getContext(),"Email is required");
                shakingView(view);
            } else if (!isItValid) {

                showToast(view.getContext(), "Not a valid email address");
                shakingView(view);
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    public boolean validateRepiatPassword(EditText password, EditText confirmPassword) {
        boolean isValid = false;

        // Compares the exact text of both fields, so two empty fields count as matching; on a
        // mismatch both fields shake.
        boolean isItEmpty = !(password.getText().toString().equals(confirmPassword.getText().toString()));

        if (isItEmpty) {

            showToast(password.getContext(), "The verification password does not match");
            shakingView(password);
            shakingView(confirmPassword);
        } else {
            isValid = true;
        }

        return isValid;
    }

    private boolean validateLength(EditText view, String stringToCheck, int requiredLength, String emptyFieldMessage, String requiredLengthMessage) {
        boolean isItValid = false;

        //Handle empty stuff...
        boolean isItEmpty = stringToCheck != null && stringToCheck.isEmpty();
        // length > requiredLength - 1 means at least requiredLength characters; for a null string
        // both flags are false, so it fails with the length message.
        boolean checkRequiredLength = stringToCheck != null && stringToCheck.length() > requiredLength - 1;

        if (isItEmpty) {

            showToast(view.getContext(), emptyFieldMessage);
            shakingView(view);
        } else if (!checkRequiredLength) {

            showToast(view.getContext(), requiredLengthMessage);
            shakingView(view);
        } else {
            isItValid = true;
        }

        return isItValid;
    }

    private boolean validateEmail(final String email) {
        // The matcher is stored in a field and replaced on every call.
        matcher = patternEmail.matcher(email);
        return matcher.matches();
    }

    public boolean validateRating(android.widget.RatingBar view) {

        // Any rating above zero passes; an unset bar reports 0.
        boolean checkRating = view.getRating() > 0;

        if (checkRating) {
            return true;
        }

        shakingView(view);
        Context context = view.getContext();
        int duration = Toast.LENGTH_SHORT;
        Toast.makeText(context, "Please select rating", duration).show();

        return false;
    }

    private void shakingView(View view){
        YoYo.with(Techniques.Shake).playOn(view);
    }

    private void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
