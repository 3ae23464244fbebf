// Stand-in for the AWS Cognito credentials provider: no cloud here, so no credentials are fetched.
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

public class CognitoCredentialsProvider {
    public CognitoCredentialsProvider(String identityPoolId, Regions region) {
    }
}
