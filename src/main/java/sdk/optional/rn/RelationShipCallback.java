/*
 * Receives the URL that a relationship query resolves to.
 */
package sdk.optional.rn;

public interface RelationShipCallback {
    void onRelationShipResult(String url);
}
