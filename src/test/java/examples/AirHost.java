/*
 * Lets tests run an extension against a Robolectric activity and read what it sends back. The
 * activity is built and handed to AndroidActivityWrapper, and then the extension is initialised
 * and its context created. Tests call the context's functions by name through call, which converts
 * Java arguments and idles the main looper afterwards, so posted work has run before events()
 * drains the status events.
 */
package examples;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the AIR runtime's part: an activity built with Robolectric, handed to the activity
 * wrapper, and the extension's context, whose functions are called by their map names.
 */
public class AirHost
{
    public final ActivityController<Activity> controller;
    public final Activity activity;
    public final FREContext context;
    public final Map<String, FREFunction> functions;

    public AirHost( FREExtension extension )
    {
        // setup() creates, starts and resumes the activity; the controller stays available so
        // tests can pause and resume it later.
        controller = Robolectric.buildActivity( Activity.class ).setup();
        activity = controller.get();
        // The wrapper gets the activity before initialize and createContext run, and the function
        // map is read once after the context exists.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        extension.initialize();
        context = extension.createContext( "" );
        functions = context.getFunctions();
    }

    /** Calls a function by its map name; Java values become FREObjects, null stays null. */
    public FREObject call( String name, Object... args ) throws Exception
    {
        FREObject[] freArgs = new FREObject[ args.length ];
        for (int i = 0; i < args.length; i++) freArgs[i] = toFRE( args[i] );
        // A name missing from the map gives null from get, so the call fails with a
        // NullPointerException.
        FREObject result = functions.get( name ).call( context, freArgs );
        // Idling runs work posted to the main looper, such as broadcast deliveries, before the
        // result is returned.
        ShadowLooper.idleMainLooper();
        return result;
    }

    public static FREObject toFRE( Object value ) throws Exception
    {
        if (value instanceof Integer) return FREObject.newObject( (Integer) value );
        if (value instanceof Double) return FREObject.newObject( (Double) value );
        if (value instanceof Boolean) return FREObject.newObject( (Boolean) value );
        if (value instanceof String) return FREObject.newObject( (String) value );
        // Anything else is cast as it stands: null stays null and an FREObject passes through,
        // while types such as Long or Float throw ClassCastException.
        return (FREObject) value;
    }

    /** An ActionScript object with the given name and value pairs. */
    public static FREObject object( Object... namesAndValues ) throws Exception
    {
        FREObject object = FREObject.newObject( "Object", null );
        // Names sit at even indexes with their values right after; an odd count reads past the
        // array's end.
        for (int i = 0; i < namesAndValues.length; i += 2)
            object.setProperty( (String) namesAndValues[i], toFRE( namesAndValues[i + 1] ) );
        return object;
    }

    /** The status events dispatched since the last call, each "code | level". */
    public List<String> events()
    {
        List<String> events = new ArrayList<>();
        for (String[] event : context.takeStatusEvents()) events.add( event[0] + " | " + event[1] );
        return events;
    }

    /** For the examples: calls, and prints the call, its answer and its status events. */
    public FREObject print( String name, Object... args ) throws Exception
    {
        FREObject result = call( name, args );
        // Arrays.deepToString prints the arguments, nulls included.
        System.out.println( name + java.util.Arrays.deepToString( args ) + " -> " + result );
        printEvents();
        return result;
    }

    public void printEvents()
    {
        ShadowLooper.idleMainLooper();
        for (String event : events()) System.out.println( "    event: " + event );
    }
}
