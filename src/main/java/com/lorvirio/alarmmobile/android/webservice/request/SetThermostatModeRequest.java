package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.GetThermostatsListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.FanMode;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets the mode and set points of one thermostat. Temperature modes: 0 off, 1 heat, 2 cool, 3 auto,
 * 4 emergency heat. The answer carries the thermostats list after the command, so the thermostat
 * screens redraw from it.
 */
public class SetThermostatModeRequest extends BaseTokenRequest<GetThermostatsListResponse>
{
    /**
     * One set point: the cool set point in cool mode (2), the heat set point in the other modes.
     */
    public SetThermostatModeRequest(int customerId, int thermostatId, int temperatureMode, int programmingMode,
                                    double setpoint, boolean addToPendingCommands)
    {
        super(customerId);
        setBasePostData(thermostatId, temperatureMode, programmingMode, addToPendingCommands);
        // Only mode 2 sends the value as CoolSetpoint. Every other mode, including 0 and 3, sends
        // it as HeatSetpoint, so auto mode needs the two-value constructor. Double.toString always
        // gives a decimal point: 72 becomes "72.0" and 72.5 becomes "72.5".
        setPostData(temperatureMode == 2 ? "CoolSetpoint" : "HeatSetpoint", Double.toString(setpoint));
    }

    /**
     * Both set points, for auto mode (3).
     */
    public SetThermostatModeRequest(int customerId, int thermostatId, int temperatureMode, int programmingMode,
                                    double coolSetpoint, double heatSetpoint, boolean addToPendingCommands)
    {
        super(customerId);
        // Both set points are sent whatever temperatureMode is, unlike the one-value constructor.
        setBasePostData(thermostatId, temperatureMode, programmingMode, addToPendingCommands);
        setPostData("CoolSetpoint", Double.toString(coolSetpoint));
        setPostData("HeatSetpoint", Double.toString(heatSetpoint));
    }

    /**
     * Also runs the fan in the given mode, for its duration (-1 when the mode has none).
     */
    public void setFanMode(FanMode fanMode)
    {
        // The fan fields are in the post data only when this is called. A null fanMode throws
        // here.
        setPostData("FanMode", Integer.toString(fanMode.getMode()));
        setPostData("FanDuration", Integer.toString(fanMode.getDuration()));
    }

    /**
     * Fields both constructors send. The booleans go out as "true" or "false".
     */
    private void setBasePostData(int thermostatId, int temperatureMode, int programmingMode, boolean addToPendingCommands)
    {
        setPostData("ThermostatId", Integer.toString(thermostatId));
        setPostData("TemperatureMode", Integer.toString(temperatureMode));
        setPostData("ProgrammingMode", Integer.toString(programmingMode));
        setPostData("AddToPendingCommands", Boolean.toString(addToPendingCommands));
    }

    @Override
    protected GetThermostatsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // Uses the same parser as ThermostatsListRequest, given this action's string instead of
        // "gtlr".
        return new GetThermostatsListResponseParser("stmr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "SetThermostatMode";
    }
}
