// Stand-in for the AWS DynamoDB mapper: no cloud here, so every scan finds no rows.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

public class DynamoDBMapper {
    public static Builder builder() {
        return new Builder();
    }

    public <T> PaginatedScanList<T> scan(Class<T> clazz, DynamoDBScanExpression scanExpression) {
        return new PaginatedScanList<>();
    }

    public static class Builder {
        public Builder dynamoDBClient(AmazonDynamoDBClient client) {
            return this;
        }

        public DynamoDBMapper build() {
            return new DynamoDBMapper();
        }
    }
}
