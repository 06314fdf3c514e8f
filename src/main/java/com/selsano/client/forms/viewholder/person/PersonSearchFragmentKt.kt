package com.selsano.client.forms.viewholder.person
