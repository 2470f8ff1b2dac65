// Stand-in for App Inventor's Component: what a screen is made of and dispatches the events of.
package com.google.appinventor.components.runtime;

public interface Component
{
}
