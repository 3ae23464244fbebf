// Stand-in for an AWS DynamoDB scan filter.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.util.Map;

public class DynamoDBScanExpression {
    /**
     * Unlike the real class, drops the filter.
     */
    public DynamoDBScanExpression withFilterExpression(String filterExpression) {
        return this;
    }

    public DynamoDBScanExpression withExpressionAttributeValues(Map<String, AttributeValue> values) {
        return this;
    }
}
