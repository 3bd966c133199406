#!/bin/sh
# Starts the report server (its stand-in, standin.informes.ServidorInformes): it is up while its
# marker file, the first argument, exists.
touch "$1"
