/*
 * One class stands in for eight shared parser instances that differ only in typeIndex. parse uses
 * that index to pick a static CrashlyticsReportJsonTransform method for reading the JSON, while
 * apply ignores it and hands the object to DataTransportCrashlyticsReportSender.a.
 */
package unnamed;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import java.io.IOException;

public final class CrashlyticsReportParser implements CrashlyticsReportJsonTransform.ObjectParser, ReportFunction {
    /**
     * Chooses the branch in parse; any value outside 0 to 4 falls to the default branch.
     */
    public final int typeIndex;
    public static final CrashlyticsReportParser reportParser = new CrashlyticsReportParser(0);
    public static final CrashlyticsReportParser sessionParser = new CrashlyticsReportParser(1);
    public static final CrashlyticsReportParser eventParser = new CrashlyticsReportParser(2);
    public static final CrashlyticsReportParser userParser = new CrashlyticsReportParser(3);
    public static final CrashlyticsReportParser appParser = new CrashlyticsReportParser(4);
    public static final CrashlyticsReportParser deviceParser = new CrashlyticsReportParser(5);
    public static final CrashlyticsReportParser osParser = new CrashlyticsReportParser(6);
    public static final CrashlyticsReportParser rawParser = new CrashlyticsReportParser(7);

    public CrashlyticsReportParser(int i) {
        this.typeIndex = i;
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Indices 0 and 3 both call b, and 5, 6 and 7 all reach d through the default, so osParser
        // and rawParser parse exactly like deviceParser.
        switch (this.typeIndex) {
            case 0:
                return CrashlyticsReportJsonTransform.b(jsonReader);
            case 1:
                return CrashlyticsReportJsonTransform.c(jsonReader);
            case 2:
                return CrashlyticsReportJsonTransform.e(jsonReader);
            case 3:
                return CrashlyticsReportJsonTransform.b(jsonReader);
            case 4:
                return CrashlyticsReportJsonTransform.a(jsonReader);
            default:
                return CrashlyticsReportJsonTransform.d(jsonReader);
        }
    }

    @Override
    public Object apply(Object obj) {
        // Any object that is not a CrashlyticsReport makes this cast throw ClassCastException.
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }
}
