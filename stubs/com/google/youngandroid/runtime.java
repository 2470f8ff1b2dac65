// Stand-in for App Inventor's YAIL runtime (com.google.youngandroid.runtime): the list and text
// primitives that the screen calls, the coercion of their arguments, runtime errors, globals,
// component properties and methods, for-range and close-screen, all on the current form.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

public class runtime extends ModuleBody
{
    static final runtime $instance = new runtime();
    public static final ModuleMethod make$Mnyail$Mnlist = new ModuleMethod($instance, 1, null, -4096);
    public static final ModuleMethod yail$Mnlist$Mnget$Mnitem = new ModuleMethod($instance, 2, null, 8194);
    public static final ModuleMethod string$Mnsplit = new ModuleMethod($instance, 3, null, 8194);
    public static final ModuleMethod yail$Mnlist$Mnlength = new ModuleMethod($instance, 4, null, 4097);
    public static final ModuleMethod yail$Mnlist$Mnadd$Mnto$Mnlist$Ex = new ModuleMethod($instance, 5, null, -4095);
    public static Object $Stthe$Mnnull$Mnvalue$St;
    // What coerce gives for a value that its type does not take.
    static final Object NO = new Object();

    public Object applyN(ModuleMethod proc, Object[] args) {
        switch (proc.selector) {
            case 1:
                return list(args);
            case 2: {
                LList list = (LList) args[0];
                int n = ((Number) args[1]).intValue();
                if (n < 1 || n > list.size()) {
                    return signalRuntimeError("Select list item: Attempt to get item number " + args[1] + " of a list of length " + list.size() + ": " + list, "Invalid list operation");
                }
                return list.get(n - 1);
            }
            case 3:
                return list((Object[]) ((String) args[0]).split(Pattern.quote((String) args[1]), -1));
            case 4:
                return ((LList) args[0]).size();
            default:
                ((LList) args[0]).addAll(Arrays.asList(args).subList(1, args.length));
                return Values.empty;
        }
    }

    /**
     * Builds a plain LList, while App Inventor's YAIL lists start with a *list* header element.
     */
    static LList list(Object[] items) {
        LList list = new LList();
        Collections.addAll(list, items);
        return list;
    }

    static Object coerce(Object value, Object type) {
        switch (type.toString()) {
            case "number":
                if (value instanceof Number) {
                    return value;
                }
                try {
                    return new BigDecimal(String.valueOf(value).trim());
                }
                catch (NumberFormatException ex) {
                    return NO;
                }
            case "text":
                return value == null ? NO : String.valueOf(value);
            case "list":
                return value instanceof LList ? value : NO;
            case "boolean":
                return value instanceof Boolean ? value : NO;
            default:
                return value;
        }
    }

    static Object[] coerceArgs(LList args, LList types, Object blockName) {
        Object[] coerced = new Object[args.size()];
        for (int i = 0; i < coerced.length; i++) {
            coerced[i] = coerce(args.get(i), types.get(i));
            if (coerced[i] == NO) {
                signalRuntimeError("The operation " + blockName + " cannot accept the arguments: " + args, "Bad arguments to " + blockName);
            }
        }
        return coerced;
    }

    public static Object callYailPrimitive(ModuleMethod primitive, LList args, LList types, String blockName) {
        return primitive.applyN(coerceArgs(args, types, blockName));
    }

    /**
     * Throws a plain RuntimeException with type and message joined, where App Inventor's runtime
     * throws a YailRuntimeError that keeps them apart.
     */
    public static Object signalRuntimeError(Object message, Object errorType) {
        throw new RuntimeException(errorType + ": " + message);
    }

    public static String getDisplayRepresentation(Object object) {
        return String.valueOf(object);
    }

    public static Object lookupGlobalVarInCurrentFormEnvironment(Symbol name, Object defaultValue) {
        return Form.activeForm.lookupInGlobalVarEnvironment(name, defaultValue);
    }

    public static Object addGlobalVarToCurrentFormEnvironment(Symbol name, Object value) {
        Form.activeForm.addToGlobalVarEnvironment(name, value);
        return null;
    }

    public static Object setAndCoerceProperty$Ex(Symbol component, Symbol property, Object value, Symbol type) {
        return callComponentMethod(component, property, LList.list1(value), LList.list1(type));
    }

    // Calls the method of that name and number of arguments on the component bound to that name.
    public static Object callComponentMethod(Symbol component, Symbol method, LList args, LList types) {
        Object object = Form.activeForm.lookupInFormEnvironment(component);
        Object[] coerced = coerceArgs(args, types, method);
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(method.toString()) && m.getParameterCount() == coerced.length) {
                try {
                    return m.invoke(object, coerced);
                }
                catch (ReflectiveOperationException ex) {
                    Throwable cause = ex.getCause() == null ? ex : ex.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        }
        return signalRuntimeError(component + " has no method " + method, "Invalid method");
    }

    public static Object yailForRange(ModuleMethod body, Object start, Object end, Object step) {
        // Counts only upward over ints, unlike App Inventor's for-range, which also counts down
        // with a negative step and takes decimal bounds.
        for (int i = ((Number) start).intValue(); i <= ((Number) end).intValue(); i += ((Number) step).intValue()) {
            body.applyN(i);
        }
        return null;
    }

    public static Object closeScreen() {
        Form.activeForm.finish();
        return null;
    }
}
