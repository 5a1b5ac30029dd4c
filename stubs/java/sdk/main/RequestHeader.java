// Stand-in for the host SDK's request header type, named in IRnApi's signatures only.
package sdk.main;

public class RequestHeader {
}
