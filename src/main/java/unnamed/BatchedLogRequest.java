/*
 * Holds a non-null list of log requests as a LogRequestBatch, and tags its getter for the Firebase
 * encoder under the field name logRequest. Equality is by value: it accepts any LogRequestBatch,
 * of any class, whose getLogRequests list is equal to this one.
 */
package unnamed;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public final class BatchedLogRequest extends LogRequestBatch {
   public final List<LogRequest> logRequests;

   /**
    * A null list is rejected here with a NullPointerException, so equals, hashCode and toString
    * can use logRequests without null checks.
    */
   public BatchedLogRequest(List<LogRequest> logRequests) {
      if (logRequests != null) {
         this.logRequests = logRequests;
      } else {
         throw new NullPointerException("Null logRequests");
      }
   }

   @Override
   @Encodable.Field(
      name = "logRequest"
   )
   public List<LogRequest> getLogRequests() {
      return this.logRequests;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         if (other instanceof LogRequestBatch) {
            LogRequestBatch batch = (LogRequestBatch)other;
            if (this.logRequests.equals(batch.getLogRequests())) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public int hashCode() {
      // Equal lists give equal hashes, which keeps this consistent with equals; the XOR with
      // 1000003 only mixes in a constant.
      return this.logRequests.hashCode() ^ 1000003;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("BatchedLogRequest{logRequests=");
      builder.append(this.logRequests);
      builder.append("}");
      return builder.toString();
   }
}
