// Stand-in for the Gecko update client's server package, named in listener signatures only.
package sdk.main;

public class GeckoPackage {
}
