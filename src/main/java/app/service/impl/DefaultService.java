/*
 * A ReportService marked @ServiceImpl whose constructor runs one decode call and discards its
 * result.
 */
package app.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.api.module.report.ReportService;
import app.common.text.codec.strings.StringDecoder2;

@ServiceImpl
public class DefaultService implements ReportService {
    public DefaultService() {
        StringDecoder2.decode(new byte[] {}, 177);
    }
}
