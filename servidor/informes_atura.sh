#!/bin/sh
# Stops the report server (its stand-in): removes its marker file, the first argument.
rm -f "$1"
