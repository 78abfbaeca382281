// Stand-in for the com.android.pc IOC framework (not served by any registry):
// validation of a controller's text fields annotated with @TextRule, @Password,
// @ConfirmPassword and @Regex, in the order their annotations give. validate() reports the first
// rule that fails to onValidationFailed, or onValidationSucceeded when all hold.
package com.android.pc.ioc.verification;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.verification.annotation.ConfirmPassword;
import com.android.pc.ioc.verification.annotation.Password;
import com.android.pc.ioc.verification.annotation.Regex;
import com.android.pc.ioc.verification.annotation.TextRule;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class Validator {
    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(View failedView, Rule<?> failedRule);
    }

    private final Object controller;
    private ValidationListener listener;

    public Validator(Object controller) {
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener listener) {
        this.listener = listener;
    }

    public void validate() {
        List<Field> fields = new ArrayList<>();
        Field passwordField = null;
        for (Class<?> c = controller.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (order(f) != null) fields.add(f);
                if (passwordField == null && f.isAnnotationPresent(Password.class)) passwordField = f;
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return order(a) - order(b);
            }
        });
        for (Field f : fields) {
            View view = view(f);
            Rule<View> rule = rule(f, passwordField);
            if (!rule.isValid(view)) {
                listener.onValidationFailed(view, rule);
                return;
            }
        }
        listener.onValidationSucceeded();
    }

    private static Integer order(Field f) {
        if (f.isAnnotationPresent(TextRule.class)) return f.getAnnotation(TextRule.class).order();
        if (f.isAnnotationPresent(Password.class)) return f.getAnnotation(Password.class).order();
        if (f.isAnnotationPresent(ConfirmPassword.class)) return f.getAnnotation(ConfirmPassword.class).order();
        if (f.isAnnotationPresent(Regex.class)) return f.getAnnotation(Regex.class).order();
        return null;
    }

    private Rule<View> rule(Field f, final Field passwordField) {
        final TextRule text = f.getAnnotation(TextRule.class);
        if (text != null) return length(message(f, text.messageResId()), text.minLength(), text.maxLength(), text.trim());
        final Password password = f.getAnnotation(Password.class);
        if (password != null) {
            return length(message(f, password.messageResId()), password.minLength(), password.maxLength(), password.trim());
        }
        final Regex regex = f.getAnnotation(Regex.class);
        if (regex != null) {
            return new Rule<View>(message(f, regex.messageResId())) {
                @Override
                boolean isValid(View view) {
                    return Pattern.compile(regex.pattern()).matcher(text(view, regex.trim())).matches();
                }
            };
        }
        return new Rule<View>(message(f, f.getAnnotation(ConfirmPassword.class).messageResId())) {
            @Override
            boolean isValid(View view) {
                boolean trim = passwordField != null && passwordField.getAnnotation(Password.class).trim();
                String expected = passwordField == null ? "" : text(view(passwordField), trim);
                return text(view, trim).equals(expected);
            }
        };
    }

    private static Rule<View> length(String message, final int min, final int max, final boolean trim) {
        return new Rule<View>(message) {
            @Override
            boolean isValid(View view) {
                int n = text(view, trim).length();
                return n >= min && n <= max;
            }
        };
    }

    private View view(Field f) {
        try {
            f.setAccessible(true);
            return (View) f.get(controller);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(View view, boolean trim) {
        String s = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        return trim ? s.trim() : s;
    }

    private String message(Field f, int resId) {
        View view = view(f);
        Context ctx = view != null ? view.getContext() : Ioc.getIoc().getApplication();
        return resId == 0 ? "" : ctx.getString(resId);
    }
}
