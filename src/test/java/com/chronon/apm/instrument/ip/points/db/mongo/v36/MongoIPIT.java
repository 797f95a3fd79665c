/*
 * Runs the Mongo driver against an in-memory server and checks that each collection operation
 * yields exactly one report line, in call order.
 */
package com.chronon.apm.instrument.ip.points.db.mongo.v36;

import static org.junit.Assert.assertEquals;

import com.chronon.apm.ReportedLines;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoCollection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import java.util.Arrays;
import org.bson.Document;
import org.junit.Rule;
import org.junit.Test;

public class MongoIPIT {
    @Rule
    public final ReportedLines reported = new ReportedLines();

    @Test
    public void eachOperationIsReportedOnce() {
        // bind() starts the in-memory server on a free local port and returns its address.
        MongoClient client = new MongoClient(new ServerAddress(new MongoServer(new MemoryBackend()).bind()));
        MongoCollection<Document> people = client.getDatabase("test").getCollection("people");
        people.insertOne(new Document("name", "ann"));
        // Both documents go in one call, reported once as mixedbulkwrite rather than insert.
        people.insertMany(Arrays.asList(new Document("name", "bob"), new Document("name", "cy")));
        assertEquals("ann", people.find().first().getString("name"));
        people.deleteOne(new Document("name", "ann"));
        // count is reported without a collection name, hence MongoDB/count.
        assertEquals(2, people.count());
        assertEquals(Arrays.asList("MongoDB/people/insert", "MongoDB/people/mixedbulkwrite", "MongoDB/people/find",
                "MongoDB/people/delete", "MongoDB/count"), reported.take());
    }
}
