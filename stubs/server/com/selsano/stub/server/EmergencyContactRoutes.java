// Stand-in for the agency server's emergency contacts: the people to call for a
// client, for a caregiver with bookings for that client or a family user connected to them.
package com.selsano.stub.server;

final class EmergencyContactRoutes {

    private EmergencyContactRoutes() {
    }

    static void register(Routes routes) {
        // [{email?, fn?, ln?, pn?, relation?}]
        routes.get("api/connections/client/{clientId}/emergency",
                c -> Reply.json(c.readableClient(c.param("clientId")).emergencyContacts));
    }
}
