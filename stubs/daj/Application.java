// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): the base of a DAJ application.
package daj;

import daj.awt.Applic;

public abstract class Application extends Applic {

    public Application(String title, int width, int height) {
        super(title, width, height);
    }
}
