/*
 * Closed set of error kinds; the abstract, unsealed FeatureFailure lets subclasses be declared
 * elsewhere.
 */
package com.bralarel.caller.exception

sealed class Failure {
    class NetworkConnection : Failure()
    class ServerError : Failure()
    abstract class FeatureFailure : Failure()
}
