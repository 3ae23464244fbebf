// Stand-in for the AWS DynamoDB client: no cloud here.
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.regions.Region;

public class AmazonDynamoDBClient {
    public AmazonDynamoDBClient(CognitoCredentialsProvider credentialsProvider) {
    }

    public void setRegion(Region region) {
    }
}
