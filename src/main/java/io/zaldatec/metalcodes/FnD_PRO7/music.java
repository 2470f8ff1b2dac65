/*
 * Runs a screen that lists the songs of a spreadsheet column and plays the one the user picks. The
 * constructor only queues declarations: the song global, components with their init thunks,
 * property thunks and events, with each handler bound under component$event. $define then creates
 * the components, evaluates the global and runs the thunks. It and every handler need this screen
 * as Form.activeForm, where the runtime looks all names up. Initialize asks Spreadsheet1 for
 * column A, GotColumn keeps the cells in g$songs and fills the list view, and ExtraButtonClick
 * picks from g$songs by row number for Player1. The form environment and the global map are the
 * state they all share.
 */
package io.zaldatec.metalcodes.FnD_PRO7;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.youngandroid.runtime;

import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.Symbol;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The music screen. It reads the column of songs from Spreadsheet1, lists them in
 * ColinTreeListView1, plays the one whose extra button is tapped with Player1, and closes on the
 * back key. Its procedures are the ModuleMethods of one music$frame, told apart by selector.
 */
public class music extends Form
{
    /**
     * These symbols name the screen, its components, properties, methods, handler keys and
     * coercion types. Symbol.valueOf returns one interned symbol per name, so a key built later
     * from a string finds the same map entry.
     */
    static final Symbol Lit0 = Symbol.valueOf("music");
    static final Symbol Lit1 = Symbol.valueOf("AppName");
    static final Symbol Lit2 = Symbol.valueOf("text");
    static final Symbol Lit3 = Symbol.valueOf("g$songs");
    static final Symbol Lit4 = Symbol.valueOf("Title");
    static final Symbol Lit5 = Symbol.valueOf("com.google.appinventor.components.runtime.ColinTreeListView");
    static final Symbol Lit6 = Symbol.valueOf("ColinTreeListView1");
    static final Symbol Lit7 = Symbol.valueOf("Width");
    static final Symbol Lit8 = Symbol.valueOf("Height");
    static final Symbol Lit9 = Symbol.valueOf("TextSize");
    static final Symbol Lit10 = Symbol.valueOf("ImageSize");
    static final Symbol Lit11 = Symbol.valueOf("ShowExtraButton");
    static final Symbol Lit12 = Symbol.valueOf("boolean");
    static final Symbol Lit13 = Symbol.valueOf("ExtraButtonText");
    static final Symbol Lit14 = Symbol.valueOf("com.google.appinventor.components.runtime.Player");
    static final Symbol Lit15 = Symbol.valueOf("Player1");
    static final Symbol Lit16 = Symbol.valueOf("Volume");
    static final Symbol Lit17 = Symbol.valueOf("Loop");
    static final Symbol Lit18 = Symbol.valueOf("com.google.appinventor.components.runtime.Spreadsheet");
    static final Symbol Lit19 = Symbol.valueOf("Spreadsheet1");
    static final Symbol Lit20 = Symbol.valueOf("ApplicationName");
    static final Symbol Lit21 = Symbol.valueOf("CredentialsJson");
    static final Symbol Lit22 = Symbol.valueOf("Initialize");
    static final Symbol Lit23 = Symbol.valueOf("music$Initialize");
    static final Symbol Lit24 = Symbol.valueOf("ReadColumn");
    static final Symbol Lit25 = Symbol.valueOf("BackPressed");
    static final Symbol Lit26 = Symbol.valueOf("music$BackPressed");
    static final Symbol Lit27 = Symbol.valueOf("ExtraButtonClick");
    static final Symbol Lit28 = Symbol.valueOf("ColinTreeListView1$ExtraButtonClick");
    static final Symbol Lit29 = Symbol.valueOf("Source");
    static final Symbol Lit30 = Symbol.valueOf("Start");
    static final Symbol Lit31 = Symbol.valueOf("GotColumn");
    static final Symbol Lit32 = Symbol.valueOf("Spreadsheet1$GotColumn");
    static final Symbol Lit33 = Symbol.valueOf("Elements");
    // Lit105 and Lit106 name the local list and the loop's number; as symbols they are also the
    // types list and number.
    static final Symbol Lit105 = Symbol.valueOf("list");
    static final Symbol Lit106 = Symbol.valueOf("number");
    /**
     * Each type list gives one coercion type per argument, in order. Lit107 (list number) checks
     * select list item's list and index, Lit108 (text text) checks ReadColumn's sheet name and
     * column, and Lit111 (list) checks the argument of length of list.
     */
    static final LList Lit107 = LList.list2(Lit105, Lit106);
    static final LList Lit108 = LList.list2(Lit2, Lit2);
    static final LList Lit109 = LList.list2(Lit105, Lit106);
    static final LList Lit110 = LList.list2(Lit2, Lit2);
    static final LList Lit111 = LList.list1(Lit105);
    static final LList Lit112 = LList.list2(Lit105, Lit106);
    static final LList Lit113 = LList.list2(Symbol.valueOf("any"), Symbol.valueOf("any"));
    static final LList Lit114 = LList.list2(Lit105, Symbol.valueOf("any"));

    /**
     * Maps component names, the screen's own name and the component$event handler keys to their
     * objects; a later put under the same name replaces the earlier entry.
     */
    final HashMap<Symbol, Object> form$Mnenvironment = new HashMap<>();
    /**
     * Holds the screen's globals, here g$songs, which the runtime reads and writes through the
     * current form.
     */
    final HashMap<Symbol, Object> global$Mnvar$Mnenvironment = new HashMap<>();
    /**
     * The constructor fills these queues and $define reads each once, in insertion order; entries
     * added after $define has run are not processed unless it runs again.
     */
    final ArrayList<Object[]> events$Mnto$Mnregister = new ArrayList<>();
    final ArrayList<Object[]> components$Mnto$Mncreate = new ArrayList<>();
    final ArrayList<Object[]> global$Mnvars$Mnto$Mncreate = new ArrayList<>();
    final LList form$Mndo$Mnafter$Mncreation = new LList();

    final music$frame frame = new music$frame();
    /**
     * The last argument packs the accepted argument count as max*4096 + min, as Kawa does: 4097
     * takes exactly 1, 8193 takes 1 or 2 (a lookup with or without a default), 8194 exactly 2,
     * 16388 exactly 4 and 0 none.
     */
    final ModuleMethod get$Mnsimple$Mnname = new ModuleMethod(this.frame, 2, null, 4097);
    final ModuleMethod android$Mnlog$Mnform = new ModuleMethod(this.frame, 3, null, 4097);
    final ModuleMethod add$Mnto$Mnform$Mnenvironment = new ModuleMethod(this.frame, 4, null, 8194);
    final ModuleMethod lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(this.frame, 5, null, 8193);
    final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(this.frame, 7, null, 4097);
    final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(this.frame, 8, null, 8194);
    final ModuleMethod add$Mnto$Mnevents = new ModuleMethod(this.frame, 9, null, 8194);
    final ModuleMethod add$Mnto$Mncomponents = new ModuleMethod(this.frame, 10, null, 16388);
    final ModuleMethod add$Mnto$Mnglobal$Mnvars = new ModuleMethod(this.frame, 11, null, 8194);
    final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(this.frame, 12, null, 4097);
    final ModuleMethod send$Mnerror = new ModuleMethod(this.frame, 13, null, 4097);
    final ModuleMethod process$Mnexception = new ModuleMethod(this.frame, 14, null, 4097);
    final ModuleMethod dispatchEvent = new ModuleMethod(this.frame, 15, null, 16388);
    final ModuleMethod dispatchGenericEvent = new ModuleMethod(this.frame, 16, null, 16388);
    final ModuleMethod lookup$Mnhandler = new ModuleMethod(this.frame, 17, null, 8194);
    /**
     * Selectors 18 to 35 are the screen's thunks and handlers; each is applied through frame,
     * whose selector picks the code to run.
     */
    final ModuleMethod lambda$Fn1 = new ModuleMethod(this.frame, 18, null, 0);
    final ModuleMethod $define = new ModuleMethod(this.frame, 19, null, 0);
    final ModuleMethod lambda$Fn2 = new ModuleMethod(this.frame, 20, null, 0);
    final ModuleMethod lambda$Fn3 = new ModuleMethod(this.frame, 21, null, 0);
    final ModuleMethod music$Initialize = new ModuleMethod(this.frame, 22, null, 0);
    final ModuleMethod music$BackPressed = new ModuleMethod(this.frame, 23, null, 0);
    final ModuleMethod lambda$Fn4 = new ModuleMethod(this.frame, 24, null, 0);
    final ModuleMethod lambda$Fn5 = new ModuleMethod(this.frame, 25, null, 0);
    final ModuleMethod lambda$Fn6 = new ModuleMethod(this.frame, 26, null, 0);
    final ModuleMethod lambda$Fn7 = new ModuleMethod(this.frame, 27, null, 0);
    final ModuleMethod lambda$Fn8 = new ModuleMethod(this.frame, 28, null, 0);
    final ModuleMethod lambda$Fn9 = new ModuleMethod(this.frame, 29, null, 0);
    final ModuleMethod ColinTreeListView1$ExtraButtonClick = new ModuleMethod(this.frame, 30, null, 4097);
    final ModuleMethod lambda$Fn10 = new ModuleMethod(this.frame, 31, null, 0);
    final ModuleMethod lambda$Fn11 = new ModuleMethod(this.frame, 32, null, 0);
    final ModuleMethod lambda$Fn12 = new ModuleMethod(this.frame, 33, null, 0);
    final ModuleMethod lambda$Fn13 = new ModuleMethod(this.frame, 34, null, 0);
    final ModuleMethod Spreadsheet1$GotColumn = new ModuleMethod(this.frame, 35, null, 16388);

    /**
     * Records what the screen declares: its global, its design properties, its components with
     * their init thunks, and its events with their handlers.
     */
    public music() {
        this.frame.$main = this;
        // The global's thunk runs in $define only after every component exists, and its result
        // stays g$songs' value until GotColumn replaces it.
        addToGlobalVars(Lit3, this.lambda$Fn1);
        // After-creation thunks run in the order they are added here, so a component's property
        // thunks follow its own addToComponents call, and all of them run before Initialize is
        // dispatched.
        addToFormDoAfterCreation(this.lambda$Fn2);
        addToFormDoAfterCreation(this.lambda$Fn3);
        // The handler is bound under the joined name music$Initialize, the same key that
        // lookupHandler builds from the component and event names registered here.
        addToEvents(Lit0, Lit22);
        addToFormEnvironment(Lit23, this.music$Initialize);
        addToEvents(Lit0, Lit25);
        addToFormEnvironment(Lit26, this.music$BackPressed);
        // The container is Lit0, the screen itself, which $define binds before it creates any
        // component.
        addToComponents(Lit0, Lit5, Lit6, this.lambda$Fn4);
        addToFormDoAfterCreation(this.lambda$Fn5);
        addToFormDoAfterCreation(this.lambda$Fn6);
        addToFormDoAfterCreation(this.lambda$Fn7);
        addToFormDoAfterCreation(this.lambda$Fn8);
        addToFormDoAfterCreation(this.lambda$Fn9);
        addToEvents(Lit6, Lit27);
        addToFormEnvironment(Lit28, this.ColinTreeListView1$ExtraButtonClick);
        addToComponents(Lit0, Lit14, Lit15, this.lambda$Fn10);
        addToFormDoAfterCreation(this.lambda$Fn11);
        addToComponents(Lit0, Lit18, Lit19, this.lambda$Fn12);
        addToFormDoAfterCreation(this.lambda$Fn13);
        addToEvents(Lit19, Lit31);
        addToFormEnvironment(Lit32, this.Spreadsheet1$GotColumn);
    }

    /**
     * Calls make a list with no arguments and empty types, so coerceArgs checks nothing and a new
     * empty list comes back.
     */
    static Object lambda2() {
        return runtime.callYailPrimitive(runtime.make$Mnyail$Mnlist, LList.Empty, LList.Empty, "make a list");
    }

    static Object lambda3() {
        // setAndCoerceProperty$Ex coerces the value to the given type, then calls the one-argument
        // method named after the property on the component bound to the first symbol.
        return runtime.setAndCoerceProperty$Ex(Lit0, Lit1, "FnD_PRO7", Lit2);
    }

    static Object lambda4() {
        return runtime.setAndCoerceProperty$Ex(Lit0, Lit4, "music", Lit2);
    }

    public Object music$Initialize() {
        // The column does not come back as the return value; Spreadsheet1 reports it through
        // GotColumn, whose handler stores it. Both arguments are coerced as text.
        return runtime.callComponentMethod(Lit19, Lit24, LList.list2("Sheet1", "A"), Lit108);
    }

    public Object music$BackPressed() {
        // closeScreen finishes Form.activeForm, and that ends the input loop run by Form.main.
        return runtime.closeScreen();
    }

    static Object lambda5() {
        // An Integer passes the number coercion unchanged, and reflection unboxes it for the int
        // setter.
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit7, -2, Lit106);
    }

    static Object lambda6() {
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit8, -2, Lit106);
    }

    static Object lambda7() {
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit9, 16, Lit106);
    }

    static Object lambda8() {
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit10, 40, Lit106);
    }

    static Object lambda9() {
        // The extra button must be on before GotColumn sets Elements, because the list view reads
        // it when the rows are set. After-creation thunks all run inside $define, ahead of
        // Initialize's ReadColumn.
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit11, Boolean.TRUE, Lit12);
    }

    static Object lambda10() {
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit13, "Play", Lit2);
    }

    // Plays the whole path of the global list's item at the row's number.
    public Object ColinTreeListView1$ExtraButtonClick(final Object index) {
        // index is the tapped row's number, counted from 1. select list item coerces g$songs as a
        // list and index as a number, so row 2 of four songs gives the second cell. An index of 0
        // or 5, or text like four, raises a runtime error that handle shows as an alert, and Start
        // is never reached. Source must be set before Start.
        runtime.setAndCoerceProperty$Ex(Lit15, Lit29, runtime.callYailPrimitive(runtime.yail$Mnlist$Mnget$Mnitem, LList.list2(runtime.lookupGlobalVarInCurrentFormEnvironment(Lit3, runtime.$Stthe$Mnnull$Mnvalue$St), index), Lit107, "select list item"), Lit2);
        return runtime.callComponentMethod(Lit15, Lit30, LList.Empty, LList.Empty);
    }

    static Object lambda11() {
        return runtime.setAndCoerceProperty$Ex(Lit15, Lit16, 100, Lit106);
    }

    static Object lambda12() {
        return runtime.setAndCoerceProperty$Ex(Lit15, Lit17, Boolean.FALSE, Lit12);
    }

    static Object lambda13() {
        return runtime.setAndCoerceProperty$Ex(Lit19, Lit20, "FnD_PRO7", Lit2);
    }

    static Object lambda14() {
        return runtime.setAndCoerceProperty$Ex(Lit19, Lit21, "credentials.json", Lit2);
    }

    // Keeps the column in the global list and shows one row per item, built by music$frame0.
    public Object Spreadsheet1$GotColumn(final Object sheetName, final Object column, final Object columnData, final Object count) {
        // Stored first, because the loop's end is read from g$songs and not from columnData; the
        // previous list is dropped.
        runtime.addGlobalVarToCurrentFormEnvironment(Lit3, columnData);
        // A new frame0 and a new list on every call, so rows from an earlier GotColumn are not
        // kept.
        final music$frame0 frame0 = new music$frame0();
        frame0.$list = runtime.callYailPrimitive(runtime.make$Mnyail$Mnlist, LList.Empty, LList.Empty, "make a list");
        // Runs lambda$Fn14 for each number from 1 to the length in steps of 1: four songs give 1,
        // 2, 3, 4. An empty column gives length 0, so the body never runs and Elements gets an
        // empty list without error.
        runtime.yailForRange(frame0.lambda$Fn14, 1, runtime.callYailPrimitive(runtime.yail$Mnlist$Mnlength, LList.list1(runtime.lookupGlobalVarInCurrentFormEnvironment(Lit3, runtime.$Stthe$Mnnull$Mnvalue$St)), Lit111, "length of list"), 1);
        return runtime.setAndCoerceProperty$Ex(Lit6, Lit33, frame0.$list, Lit105);
    }

    public String getSimpleName(final Object object) {
        // dispatchGenericEvent builds any$ handler names from this, e.g. any$Player for a Player.
        return object.getClass().getSimpleName();
    }

    // Android's log is a device here: standard error stands in for it.
    public void androidLogForm(final Object message) {
        // processException writes here, to standard error, before showing the alert, so the
        // message stays out of standard output.
        System.err.println("YAIL: " + message);
    }

    public void addToFormEnvironment(final Symbol name, final Object object) {
        this.form$Mnenvironment.put(name, object);
    }

    public Object lookupInFormEnvironment(final Symbol name) {
        // Without a default, an unbound name gives null, which handle treats as no handler.
        return lookupInFormEnvironment(name, null);
    }

    public Object lookupInFormEnvironment(final Symbol name, final Object defaultValue) {
        return this.form$Mnenvironment.getOrDefault(name, defaultValue);
    }

    public boolean isBoundInFormEnvironment(final Symbol name) {
        // True also for a name bound to null, which a lookup could not tell apart from an unbound
        // one.
        return this.form$Mnenvironment.containsKey(name);
    }

    public void addToGlobalVarEnvironment(final Symbol name, final Object object) {
        this.global$Mnvar$Mnenvironment.put(name, object);
    }

    public Object lookupInGlobalVarEnvironment(final Symbol name, final Object defaultValue) {
        return this.global$Mnvar$Mnenvironment.getOrDefault(name, defaultValue);
    }

    public void addToEvents(final Object component, final Object event) {
        this.events$Mnto$Mnregister.add(new Object[] { component, event });
    }

    public void addToComponents(final Object container, final Object type, final Object name, final Object init) {
        // Container and name must be Symbols and type a class name, since $define casts and loads
        // them in that form.
        this.components$Mnto$Mncreate.add(new Object[] { container, type, name, init });
    }

    public void addToGlobalVars(final Object name, final Object thunk) {
        this.global$Mnvars$Mnto$Mncreate.add(new Object[] { name, thunk });
    }

    public void addToFormDoAfterCreation(final Object thunk) {
        this.form$Mndo$Mnafter$Mncreation.add(thunk);
    }

    public void sendError(final Object message) {
        // showAlert prints the message after "Error: ".
        showAlert(message);
    }

    public void processException(final Object ex) {
        // Uses the Throwable's message. Runtime errors join type and message with a colon, so a
        // bad row reads Error: Invalid list operation: Select list item: .... A non-Throwable
        // argument fails the cast with ClassCastException.
        androidLogForm(((Throwable) ex).getMessage());
        sendError(((Throwable) ex).getMessage());
    }

    /**
     * Registers the events, creates and binds each component with this screen as its container and
     * runs its init thunk, sets the globals and then runs the after-creation thunks.
     */
    public void $define() throws Exception {
        // Bound first, because each component finds its container by looking up this name, Lit0,
        // in the form environment.
        addToFormEnvironment(Lit0, this);
        for (final Object[] event : this.events$Mnto$Mnregister) {
            // Events are registered before any component exists; dispatch later matches them by
            // the name each component is bound to.
            registerEventForDelegation(event[0], event[1]);
        }
        for (final Object[] component : this.components$Mnto$Mncreate) {
            // Loads the class by name, calls its Form constructor with the container and binds the
            // result under the component's name. This must happen before the init thunk runs,
            // since the thunk finds the component by that name. A missing class or constructor
            // stops $define with the reflective exception.
            addToFormEnvironment((Symbol)component[2], Class.forName(component[1].toString()).getConstructor(Form.class).newInstance(lookupInFormEnvironment((Symbol)component[0])));
            ((ModuleMethod)component[3]).applyN();
        }
        for (final Object[] var : this.global$Mnvars$Mnto$Mncreate) {
            // Globals come after the components, and each thunk's result is stored under the
            // global's name.
            addToGlobalVarEnvironment((Symbol)var[0], ((ModuleMethod)var[1]).applyN());
        }
        // Property thunks run last, when every component is bound.
        for (final Object thunk : this.form$Mndo$Mnafter$Mncreation) {
            ((ModuleMethod)thunk).applyN();
        }
    }

    public boolean dispatchEvent(final Component component, final String componentName, final String eventName, final Object[] args) {
        // Returns false when nothing is bound under componentName$eventName, and true otherwise,
        // even if the handler failed, because handle reports the failure itself. A Click on
        // ColinTreeListView1 finds no handler and gives false.
        return handle(lookupHandler(componentName, eventName), args);
    }

    // A handler for an event of any component of a type gets the component and whether no other
    // handler took the event before the event's own arguments.
    public void dispatchGenericEvent(final Component component, final String eventName, final boolean notAlreadyHandled, final Object[] args) {
        // Two slots more than the event's own arguments, so an event with one argument gives an
        // array of three.
        final Object[] array = new Object[args.length + 2];
        array[0] = component;
        array[1] = notAlreadyHandled ? Boolean.TRUE : Boolean.FALSE;
        System.arraycopy(args, 0, array, 2, args.length);
        // The constructor binds no any$ key, so unless one is added this finds nothing and runs
        // nothing.
        handle(lookupHandler("any$" + getSimpleName(component), eventName), array);
    }

    // Applies a bound handler; a runtime error in it goes to processException.
    boolean handle(final Object handler, final Object[] args) {
        // Null or any other value that is not a ModuleMethod means no handler.
        if (!(handler instanceof ModuleMethod)) {
            return false;
        }
        try {
            ((ModuleMethod)handler).applyN(args);
        }
        catch (RuntimeException ex) {
            // Only RuntimeException is caught. The error becomes an alert, and the event still
            // counts as handled.
            processException(ex);
        }
        return true;
    }

    public Object lookupHandler(final Object componentName, final Object eventName) {
        // For example, music and Initialize give music$Initialize, which the constructor bound to
        // music$Initialize's ModuleMethod.
        return lookupInFormEnvironment(Symbol.valueOf(componentName + "$" + eventName));
    }
}
