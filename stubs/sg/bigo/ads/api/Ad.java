/** Stand-in for the common type of loaded Bigo ads. */
package sg.bigo.ads.api;

public interface Ad {
}
