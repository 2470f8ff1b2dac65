// Stand-in for App Inventor's Form, the base class of a screen. Its form logic is real: the
// current form, the events registered for delegation and their dispatch to the screen. What
// Android does is a plain stand-in: main starts the screen whose class it is given, the window
// prints the title and the errors, and standard input brings the back key ("back") and the taps
// on the extra button of a row of ColinTreeListView1 (the row's number).
package com.google.appinventor.components.runtime;

import gnu.mapping.Symbol;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class Form implements Component
{
    public static Form activeForm;
    final ArrayList<String[]> delegated = new ArrayList<>();
    String appName;
    boolean finished;

    public abstract void $define() throws Exception;

    public abstract Object lookupInFormEnvironment(Symbol name);

    public abstract void addToGlobalVarEnvironment(Symbol name, Object object);

    public abstract Object lookupInGlobalVarEnvironment(Symbol name, Object defaultValue);

    public abstract boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);

    public abstract void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args);

    public static void main(String[] args) throws Exception {
        Form form = (Form) Class.forName(args[0]).getConstructor().newInstance();
        form.onCreate();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !form.finished && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("back")) {
                form.onBackPressed();
            }
            else if (line.matches("\\d{1,9}")) {
                ((ColinTreeListView) form.lookupInFormEnvironment(Symbol.valueOf("ColinTreeListView1"))).ExtraButtonClick(Integer.parseInt(line));
            }
        }
    }

    public void onCreate() throws Exception {
        activeForm = this;
        $define();
        dispatch(this, "Initialize");
    }

    public void onBackPressed() {
        dispatch(this, "BackPressed");
    }

    /**
     * Only sets the flag that ends main's input loop, whereas App Inventor's Form, an Android
     * activity, closes the activity.
     */
    public void finish() {
        finished = true;
    }

    public void AppName(String name) {
        appName = name;
    }

    public void Title(String title) {
        System.out.println("== " + title + " ==");
    }

    public void showAlert(Object message) {
        System.out.println("Error: " + message);
    }

    public void registerEventForDelegation(Object componentName, Object eventName) {
        delegated.add(new String[] { componentName.toString(), eventName.toString() });
    }

    // Hands a component's event to the screen under each name that is bound to the component and
    // has registered the event.
    public void dispatch(Component component, String eventName, Object... args) {
        for (String[] event : delegated) {
            if (event[1].equals(eventName) && lookupInFormEnvironment(Symbol.valueOf(event[0])) == component) {
                dispatchGenericEvent(component, eventName, !dispatchEvent(component, event[0], eventName, args), args);
            }
        }
    }
}
